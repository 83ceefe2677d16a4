// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer.NiceVideoPlayer), a video player view that
// no registry serves here. Written from the app's call sites: it plays its URL with Android's
// MediaPlayer and shows its controller inside itself. No surface, no full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Calling start again releases the current MediaPlayer and prepares a new one, whereas
 * NiceVideoPlayer starts only from its idle state and otherwise just logs. The player type is
 * ignored, where the library uses it to choose between IjkPlayer and Android's MediaPlayer.
 */
public class NiceVideoPlayer extends FrameLayout {
    private static final String TAG = "NiceVideoPlayer";

    // 唯一的播放器类型：Android 的 MediaPlayer
    public static final int TYPE_NATIVE = 222;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_COMPLETED = 3;
    private static final int STATE_ERROR = -1;

    private int mPlayerType = TYPE_NATIVE;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mVolume = -1;
    private TxVideoPlayerController mController;
    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerType(int playerType) {
        // 只有 MediaPlayer 一种实现，类型只记下
        mPlayerType = playerType;
    }

    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * 音量：音乐流的音量级别（0 到 AudioManager 的最大级别），换算成本播放器的 0..1
     */
    public void setVolume(int volume) {
        // NiceVideoPlayer passes this level to AudioManager as the system music-stream volume. The
        // stub instead scales it into this MediaPlayer's own volume and leaves the system stream
        // unchanged.
        mVolume = volume;
        applyVolume();
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null && mController != controller) {
            removeView(mController);
        }
        mController = controller;
    }

    public void start(final long position) {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        releaseMediaPlayer();
        if (mController != null && mController.getParent() == null) {
            addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                mState = STATE_PLAYING;
                showProgress(false);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showProgress(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    showProgress(false);
                }
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mState = STATE_COMPLETED;
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra + ": " + mUrl);
                mState = STATE_ERROR;
                showProgress(false);
                return true;
            }
        });
        try {
            if (mHeaders != null) {
                mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }
            applyVolume();
            mState = STATE_PREPARING;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + mUrl, e);
            mState = STATE_ERROR;
            showProgress(false);
        }
    }

    /**
     * 停止并释放；可重复调用，未 setUp 时也可调用
     */
    public void releasePlayer() {
        releaseMediaPlayer();
        if (mController != null) {
            removeView(mController);
        }
        NiceVideoPlayerManager.instance().clearCurrentNiceVideoPlayer(this);
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * 已准备好并在播放
     */
    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            try {
                if (mState == STATE_PLAYING) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop", e);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = STATE_IDLE;
    }

    private void applyVolume() {
        if (mMediaPlayer == null || mVolume < 0) {
            return;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, level 5 with a stream maximum of 15 gives 0.33 on each channel.
        float level = max > 0 ? Math.min(1f, (float) mVolume / max) : 1f;
        mMediaPlayer.setVolume(level, level);
    }

    private void showProgress(boolean show) {
        if (mController != null) {
            mController.showProgress(show);
        }
    }
}
