// Stand-in for NiceVideoPlayerManager (com.xiao.nicevideoplayer.NiceVideoPlayerManager): remembers
// the player that started last, so that only one video plays at a time.
package com.xiao.nicevideoplayer;

/**
 * The library's onBackPressd leaves full screen or the small window and then returns true.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;

    private NiceVideoPlayer mCurrentPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.releasePlayer();
        }
        mCurrentPlayer = player;
    }

    void clearCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (mCurrentPlayer == player) {
            mCurrentPlayer = null;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mCurrentPlayer != null) {
            NiceVideoPlayer player = mCurrentPlayer;
            mCurrentPlayer = null;
            player.releasePlayer();
        }
    }

    /**
     * 播放器是否消费了返回键。替身没有全屏，总是 false
     */
    public boolean onBackPressd() {
        return false;
    }
}
