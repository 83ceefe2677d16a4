/*
 * Shows a horizontal list of audio items and plays the chosen one through a single MediaPlayer,
 * with a play button, a status title, a seek bar and two time labels. An item click or the play
 * button routes to initAudioPlay, which uses currentPosition and playerState to do one of four
 * things: start a fresh player, toggle pause, prepare a stopped player again, or swap to another
 * item. musicPlayer prepares asynchronously, and its prepared callback starts playback and the
 * seek-bar timer. A Timer thread copies the player position into the seek bar unless
 * isSeekBarChaning is set. stopAudio, called on stop and on every visibility-hint change, tears
 * all of this down and resets currentPosition to -1.
 */
package com.velrobex.network.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrobex.network.R;
import com.velrobex.network.adapter.DemandDetailsAdapter;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.DemandDetailsBean;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioDemandDetailsFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set only by the constructor. initConnect hands it to the adapter, and the click handlers
     * index into it by adapter position, so it must hold the same items the adapter shows.
     */
    private List<DemandDetailsBean.CollectionContentsBean> mContentList;
    private LinearLayout mLlAudioContainer;
    private DemandDetailsAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlEmptyContent;
    private MongolianTextView mTvAudioTitle;
    private ImageView mIvAudioPlay;
    private DemandDetailsBean.CollectionContentsBean mContentsBean;
    private MediaPlayer mAudioPlayer;
    /**
     * Index of the item loaded in mAudioPlayer, or -1 when nothing is loaded. initAudioPlay
     * branches on it, and stopAudio resets it.
     */
    private int currentPosition = -1;
    // 1 = preparing, 2 = prepared (playing or paused), 3 = stopped or failed
    public int playerState = -1;
    private SeekBar mSbAudioProgress;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    /**
     * True while the user drags the seek bar or a tapped track is loading; the timer skips
     * progress updates while it is set.
     */
    private boolean isSeekBarChaning;
    /**
     * Replaced for each prepared track. initSeekBar cancels the previous timer, and stopAudio
     * cancels and clears it.
     */
    private Timer mTimer;

    /**
     * With this constructor mContentList stays null, so initConnect shows the empty-content view
     * and hides the player.
     */
    public AudioDemandDetailsFragment() {
    }

    public AudioDemandDetailsFragment(List<DemandDetailsBean.CollectionContentsBean> contentList) {
        this.mContentList = contentList;
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_audio_demand_details;
    }

    @Override
    public void initView() {

        mLlAudioContainer = mView.findViewById(R.id.mLlAudioContainer);
        mIvAudioPlay = mView.findViewById(R.id.mIvAudioPlay);
        mTvAudioTitle = mView.findViewById(R.id.mTvAudioTitle);
        mRecyclerView = mView.findViewById(R.id.mRecyclerView);
        mRlEmptyContent = mView.findViewById(R.id.mRlEmptyContent);
        mSbAudioProgress = mView.findViewById(R.id.mSbAudioProgress);
        mTvStartTime = mView.findViewById(R.id.mTvStartTime);
        mTvEndTime = mView.findViewById(R.id.mTvEndTime);
        mIvAudioPlay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mSbAudioProgress.setOnSeekBarChangeListener(new AudioOnSeekBarChangeListener());

    }

    @Override
    public void initConnect() {

        // The first call builds the adapter and a horizontal layout manager; later calls only push
        // mContentList into the existing adapter. In both cases a null or empty list shows
        // mRlEmptyContent and hides the player container.
        if (mAdapter == null) {
            mAdapter = new DemandDetailsAdapter(mActivity, mContentList);
            mRecyclerView.setAdapter(mAdapter);

            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
            mAdapter.setOnItemClickListener(new ItemOnClickListener());
        } else {
            mAdapter.updateAdapter(mContentList);
        }

        if (mContentList == null || mContentList.size() == 0) {
            mRlEmptyContent.setVisibility(View.VISIBLE);
            mLlAudioContainer.setVisibility(View.GONE);
        } else {
            mRlEmptyContent.setVisibility(View.GONE);
            mLlAudioContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the play flag on the previously loaded item, flags the tapped one, blocks timer
     * updates, zeroes both labels and then loads the audio. Tapping the item that is already
     * loaded reaches the same-position branch of initAudioPlay instead of reloading it.
     */
    private class ItemOnClickListener implements DemandDetailsAdapter.ItemOnClickListener {
        @Override
        public void onClick(int position) {
            if (currentPosition != -1) {
                mContentList.get(currentPosition).setPlay(false);
            }
            mContentList.get(position).setPlay(true);
            isSeekBarChaning = true;
            mTvStartTime.setText("00:00");

            mTvEndTime.setText("00:00");
            mContentsBean = mContentList.get(position);
            initAudioPlay("http://media.example" + mContentsBean.getCollect_AudioPah(), position);
            mAdapter.updateAdapter(mContentList);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Does nothing until an item has been tapped. After that it runs the same-position
            // logic of initAudioPlay for the current item.
            case R.id.mIvAudioPlay:
                if (currentPosition != -1) {
                    initAudioPlay("http://media.example" + mContentList.get(currentPosition).getCollect_AudioPah(), currentPosition);
                }
                break;
        }

    }

    /**
     * Three cases: nothing loaded (create, prepare, record position), same item (act on
     * playerState), or a different item (release the old player, create a new one, prepare, record
     * position).
     */
    private void initAudioPlay(String url, int position) {

        if (currentPosition == -1) {//当前没有播放
            playerState = 1;
            settingAudioImage(playerState);
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(url);
            currentPosition = position;
        } else {
            if (currentPosition == position) {//当前点击的是之前的音乐列表
                // State 2 toggles between pause and resume, and state 3 prepares again. Any other
                // state, such as 1 while preparing, stops and releases the player, which cancels
                // the pending load.
                switch (playerState) {
                    case 2://播放
                        // Pausing shows the paused look (code 2) and resuming shows the playing
                        // look (code 3); playerState stays 2 in both cases.
                        if (mAudioPlayer.isPlaying()) {//正在播放
                            mAudioPlayer.pause();
                            settingAudioImage(2);
                        } else {//暂停播放中
                            settingAudioImage(3);
                            mAudioPlayer.start();
                        }
                        break;
                    case 3:
                        settingAudioImage(1);
                        // The default branch leaves the player null, while a failed load keeps it;
                        // only the null case gets a new instance.
                        if (mAudioPlayer == null) {
                            mAudioPlayer = new MediaPlayer();
                        }
                        musicPlayer(url);
                        break;
                    default:
                        if (mAudioPlayer != null) {
                            playerState = 3;
                            mAudioPlayer.stop();
                            mAudioPlayer.release();
                            mAudioPlayer = null;
                            settingAudioImage(2);
                        }
                        break;
                }
            } else {
                // The old player is stopped and released before the new one is built, so only one
                // player exists at any time.
                settingAudioImage(1);
                if (mAudioPlayer != null) {
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                }
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                musicPlayer(url);
                currentPosition = position;

            }
        }
    }

    private void musicPlayer(final String url) {
        playerState = 1;

        try {
            mAudioPlayer.setDataSource(mActivity, Uri.parse(url));
            // Looping makes a finished track start over, so playback does not end on its own; only
            // a pause, stopAudio or a switch to another item ends it.
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Clearing isSeekBarChaning before initSeekBar lets the new timer update
                    // progress from its first tick. playerState becomes 2 only after start, which
                    // enables the pause and resume branch.
                    settingAudioImage(3);
                    isSeekBarChaning = false;
                    mAudioPlayer.start();
                    initSeekBar();
                    playerState = 2;
                }
            });
            // Returning true marks the error as handled. The player is reset out of its error
            // state and the same url is prepared again on it, and this repeats on every error.
            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playerState = 3;
                    settingAudioImage(1);
                    mp.reset();
                    musicPlayer(url);
                    return true;
                }
            });
        } catch (IOException e) {
            // If setDataSource throws, playerState is left at 3 and the paused look is shown, so
            // the next play-button tap takes the prepare-again branch.
            e.printStackTrace();
            playerState = 3;
            settingAudioImage(2);
        }
    }

    // 1 = loading, 2 = paused, 3 = playing, 4 = idle; other codes change nothing
    private void settingAudioImage(int stateCode) {
        switch (stateCode) {
            case 3://播放
                Glide.with(mActivity).load(R.mipmap.icon_audio_stop).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_in_text));
                break;
            case 2://暂停
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_stop_text));
                break;
            case 1:
                Glide.with(mActivity).asGif().load(R.mipmap.icon_loading).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.loading_text));
                // Only the loading state turns on keep-screen-on. The flag stays on through play
                // and pause until stopAudio clears it.
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 4:
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_no_text));
                break;

        }
    }

    private void initSeekBar() {

        // The max is the duration in milliseconds, the same unit the timer writes from
        // getCurrentPosition. For example, a 3-minute track gives a max of 180000.
        mSbAudioProgress.setMax(mAudioPlayer.getDuration());

        // 先停掉上一首的计时器
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();

        // Runs off the main thread every 50 ms, starting at once. It reads mAudioPlayer on each
        // tick, which the main thread may have released.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // While the user drags or a track loads, the bar stays where the user or a reset
                // left it.
                if (!isSeekBarChaning) {
                    try {
                        mSbAudioProgress.setProgress(mAudioPlayer.getCurrentPosition());
                    } catch (Exception e) {
                        // 播放器已被主线程释放
                    }
                }
            }
        }, 0, 50);


    }

    private class AudioOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Both labels come from the player, not from progress, in whole seconds: a
                // duration of 185000 ms gives totalTime 185, and a position of 65400 ms gives 65.
                // A null player throws NullPointerException, which the catch swallows.
                int totalTime = mAudioPlayer.getDuration() / 1000;
                // This local shadows the field of the same name; it holds milliseconds, not a list
                // index.
                int currentPosition = mAudioPlayer.getCurrentPosition();
                mTvStartTime.setText(CommonUtils.calculateTime(currentPosition / 1000));
                mTvEndTime.setText(CommonUtils.calculateTime(totalTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeekBarChaning = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With no player the drag is ignored, and isSeekBarChaning stays set.
            if (mAudioPlayer == null) return;
            isSeekBarChaning = false;
            // Progress is in milliseconds because the max came from getDuration, so it passes
            // straight to seekTo.
            mAudioPlayer.seekTo(seekBar.getProgress());
            mTvStartTime.setText(CommonUtils.calculateTime(mAudioPlayer.getCurrentPosition() / 1000));

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAudio();
    }

    /**
     * Runs on every visibility change, both shown and hidden, so audio stops whenever the fragment
     * is paged in or out. stopAudio tolerates views that do not exist yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        stopAudio();

    }

    private void stopAudio() {
        // The timer and labels are reset unconditionally; the player teardown runs only when a
        // player, the list and the adapter all exist.
        isSeekBarChaning = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTvStartTime != null) {
            mTvStartTime.setText("00:00");
        }
        if (mTvEndTime != null) {
            mTvEndTime.setText("00:00");
        }

        if (mAudioPlayer == null || mContentList == null || mAdapter == null) {
            return;
        }
        // currentPosition is not -1 here, because each path that creates mAudioPlayer also sets
        // it, and this method clears both together.
        mContentList.get(currentPosition).setPlay(false);
        mAdapter.updateAdapter(mContentList);
        playerState = 3;
        mAudioPlayer.stop();
        mAudioPlayer.release();
        mAudioPlayer = null;
        currentPosition = -1;
        // Code 4 shows the idle look. The keep-screen-on flag added by the loading state is
        // cleared last.
        settingAudioImage(4);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
}
