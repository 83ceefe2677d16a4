/*
 * Shows a page for the PID passed in the launching intent. For PID 2812 and 2813 it shows a row of
 * four live channels, and below that a grid of module images fetched from a server. Tapping a
 * channel plays a video stream for PID 2813 and an audio stream for any other PID, and turns that
 * channel's label blue. mAudioPlayer, playerState, oldPosition and mAudioUrl are shared by the
 * channel taps, the play icon and onStop, which releases both players and resets the positions.
 * The server reply is split into rows of three images, and each image opens a list or details
 * screen for its module.
 */
package com.velrobex.network.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.BunchPlantingBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.http.glide.GlideLoader;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.DensityUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BunchPlantingActivity extends BaseActivity {
    /**
     * Receives one inflated row for every three modules in the server reply.
     */
    private LinearLayout mLlContainer;
    /**
     * The live row is visible only for PID 2812 and 2813; the audio bar appears on the first audio
     * request and stays visible.
     */
    private LinearLayout mLlLiveContainer, mLlAudioContainer;
    /**
     * Single video view reused for every video channel; playVideo resizes it to a 16:9 box as wide
     * as the screen.
     */
    private NiceVideoPlayer mVideoPlayer;

    private LinearLayout mLlLiveOne, mLlLiveTwo, mLlLiveThree, mLlLiveFour;
    private ImageView mIvLiveOne, mIvLiveTwo, mIvLiveThree, mIvLiveFour, mIvAudioPlay;
    private MongolianTextView mTvLiveOne, mTvLiveTwo, mTvLiveThree, mTvLiveFour;

    /**
     * Null until the first audio request, and set back to null each time the player is released.
     */
    private MediaPlayer mAudioPlayer; // 音频
    /**
     * Read once from the intent extras; it picks the channel set, video or audio playback, the
     * request parameter, and the title and newsType handed on by PicOnClickListener.
     */
    private int PID;
    /**
     * Index 0 to 3 of the channel now in the video player, or -1 for none; onStop resets it so the
     * same tile can start again.
     */
    private int videoOldPosition = -1;

    /**
     * Module list from the last parsed reply.
     */
    private List<BunchPlantingBean.ModulesInPageBean> modulesInPages;

    @Override
    protected int setContentView() {
        return R.layout.activity_bunch_planting;
    }

    @Override
    protected void initView() {
        // initData and the click listeners use these views, so this lookup must run before them.
        mLlContainer = findViewById(R.id.mLlContainer);
        mLlLiveContainer = findViewById(R.id.mLlLiveContainer);
        mVideoPlayer = findViewById(R.id.mVideoPlayer);

        mLlAudioContainer = findViewById(R.id.mLlAudioContainer);
        mIvAudioPlay = findViewById(R.id.mIvAudioPlay);

        mLlLiveOne = findViewById(R.id.mLlLiveOne);
        mLlLiveTwo = findViewById(R.id.mLlLiveTwo);
        mLlLiveThree = findViewById(R.id.mLlLiveThree);
        mLlLiveFour = findViewById(R.id.mLlLiveFour);

        mIvLiveOne = findViewById(R.id.mIvLiveOne);
        mIvLiveTwo = findViewById(R.id.mIvLiveTwo);
        mIvLiveThree = findViewById(R.id.mIvLiveThree);
        mIvLiveFour = findViewById(R.id.mIvLiveFour);

        mTvLiveOne = findViewById(R.id.mTvLiveOne);
        mTvLiveTwo = findViewById(R.id.mTvLiveTwo);
        mTvLiveThree = findViewById(R.id.mTvLiveThree);
        mTvLiveFour = findViewById(R.id.mTvLiveFour);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when PID is missing, which matches neither case in initLiveView, so the
        // live row stays hidden.
        PID = bundle.getInt("PID");
        String titleName = bundle.getString("titleName");
        TitleUtils.setTitleName(mActivity, titleName);
        TitleUtils.setOnClickBack(mActivity);

        // Needs PID already read, because it switches on it.
        initLiveView(); // 直播的样式
        mLlLiveOne.setOnClickListener(new LiveOnClickListener());
        mLlLiveTwo.setOnClickListener(new LiveOnClickListener());
        mLlLiveThree.setOnClickListener(new LiveOnClickListener());
        mLlLiveFour.setOnClickListener(new LiveOnClickListener());

        // Replays the last requested URL and position; after onStop has cleared oldPosition and
        // the player, this goes through the first-request branch and builds a new player.
        mIvAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAudioPlayer(mAudioUrl, oldPosition);
            }
        });
    }

    /**
     * Maps each live tile to index 0 to 3 and its own stream; PID 2813 goes to the video player
     * and every other PID to the audio player, and the index is what the repeat-tap checks and
     * initLiveTextColor compare.
     */
    private class LiveOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mLlLiveOne:
                    if (PID == 2813) {
                        playVideo("http://live.stream-host.example/634d7Ls/800/live.m3u8", 0);
                    } else {
                        initAudioPlayer("http://live.stream-host.example/Jq1UY3q/800/live.m3u8", 0);
                    }
                    break;
                case R.id.mLlLiveTwo:
                    if (PID == 2813) {
                        playVideo("http://live.stream-host.example/16XW47m/800/live.m3u8", 1);
                    } else {
                        initAudioPlayer("http://live.stream-host.example/O8sbl8o/800/live.m3u8", 1);
                    }
                    break;

                case R.id.mLlLiveThree:
                    if (PID == 2813) {
                        playVideo("http://live.stream-host.example/skr9x4S/800/live.m3u8", 2);
                    } else {
                        initAudioPlayer("http://live.stream-host.example/fTqe3vm/800/live.m3u8", 2);
                    }
                    break;

                case R.id.mLlLiveFour:
                    if (PID == 2813) {
                        playVideo("http://live.stream-host.example/Wwz5Rge/800/live.m3u8", 3);
                    } else {
                        initAudioPlayer("http://live.stream-host.example/md9fxEu/800/live.m3u8", 3);
                    }
                    break;
            }
        }
    }

    private void initLiveView() {
        // Hidden first, so any PID other than the two cases below leaves the live row hidden.
        mLlLiveContainer.setVisibility(View.GONE);
        switch (PID) {
            case 2812: //电台
                mLlLiveContainer.setVisibility(View.VISIBLE);
                mIvLiveOne.setImageResource(R.mipmap.mengyuzongheguangbo);
                mTvLiveOne.setText(getString(R.string.mengyuzongheguangbo));
                mIvLiveTwo.setImageResource(R.mipmap.hanyuzongheguangbo);
                mTvLiveTwo.setText(getString(R.string.hanyuzongheguangbo));
                mIvLiveThree.setImageResource(R.mipmap.wentijiaotong);
                mTvLiveThree.setText(getString(R.string.wentijiaotong));
                mIvLiveFour.setImageResource(R.mipmap.quyipingshu);
                mTvLiveFour.setText(getString(R.string.quyipingshu));
                break;

            case 2813: //电视+
                mLlLiveContainer.setVisibility(View.VISIBLE);
                mIvLiveOne.setImageResource(R.mipmap.mengyuzonghe);
                mTvLiveOne.setText(getString(R.string.mengyuzonghe));
                mIvLiveTwo.setImageResource(R.mipmap.hanyuzonghe);
                mTvLiveTwo.setText(getString(R.string.hanyuzonghe));
                mIvLiveThree.setImageResource(R.mipmap.jingjifuwu);
                mTvLiveThree.setText(getString(R.string.jingjifuwu));
                mIvLiveFour.setImageResource(R.mipmap.chengshishenghuo);
                mTvLiveFour.setText(getString(R.string.chengshishenghuo));
                break;

        }
    }

    /**
     * Last URL handed to initAudioPlayer, replayed by the play icon.
     */
    private String mAudioUrl;
    /**
     * Written by musicPlayer, its callbacks and the release paths; initAudioPlayer reads it to
     * choose between pause or resume, preparing again, and releasing.
     */
    public int playerState = -1; // 1：准备中，   2：准备就绪并播放   3：停止或者异常
    /**
     * Channel index of the current audio, or -1 when none; only stopAudio puts it back to -1.
     */
    private int oldPosition = -1;

    /**
     * Audio tap state machine. An oldPosition of -1 without a player means no channel is active
     * yet (the play icon passes -1 after onStop, and then toggles its player). Tapping the
     * active position toggles or restarts it. Tapping any other position releases the current
     * player and prepares a new one. playerState is 1 while preparing, 2 once prepared and
     * started, and 3 when stopped or failed.
     */
    private void initAudioPlayer(String url, int position) {
        mAudioUrl = url;
        mLlAudioContainer.setVisibility(View.VISIBLE);
        // Example: the first tap on tile 1, with no player yet, lands here, prepares the stream
        // and records 1 as the active position.
        if (oldPosition == -1 && mAudioPlayer == null) {
            playerState = 1;
            settingAudioImage(1);
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(url);
            oldPosition = position;
        }else if (oldPosition == position) {
            // Once prepared, a tap pauses and shows the play image, or resumes and shows the stop
            // image, on the same player and stream.
            if (playerState == 2) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    settingAudioImage(2);
                } else {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                }

            }else if(playerState == 3){
                // The player can be null here if a tap during preparing released it below, so a
                // new one is built before the same URL is prepared again.
                settingAudioImage(1);
                if (mAudioPlayer == null) {
                    mAudioPlayer = new MediaPlayer();
                }
                musicPlayer(url);
            }else {
                // State 1 means the tap arrived while preparing; the player is dropped and the
                // state set to 3, so the next tap on this tile prepares again through the branch
                // above.
                if(mAudioPlayer != null){
                    playerState = 3;
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    settingAudioImage(2);
                }
            }
        } else {
            // A different tile releases the old player before building the new one, so only one
            // audio stream exists at a time.
            settingAudioImage(1);
            if(mAudioPlayer != null){
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(url);
            oldPosition = position;

        }
        // Runs on every branch, so the tapped tile turns blue even when the tap only pauses.
        initLiveTextColor(position);
    }

    /**
     * Sets state 1 before the asynchronous prepare. The prepared callback starts playback and
     * moves to state 2. Every error sets state 3, resets the same player and immediately
     * prepares the same URL again on it. Returning true marks the error as handled, so MediaPlayer does not also
     * call its completion listener.
     */
    private void musicPlayer(final String url) {
        // Set before setDataSource, so a tap that arrives during the asynchronous prepare is seen
        // as state 1.
        playerState = 1;
        try {
            // If setDataSource throws IOException, the catch below leaves the state at 3 and shows
            // the play image.
            mAudioPlayer.setDataSource(mContext, Uri.parse(url));
            mAudioPlayer.setLooping(true);
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Image 3 is the stop icon, shown while audio plays.
                    settingAudioImage(3);
                    mAudioPlayer.start();
                    playerState = 2;
                }
            });
            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playerState = 3;
                    settingAudioImage(1);
                    // reset returns the player to its idle state, which setDataSource needs before
                    // the recursive call can prepare the same URL again; this repeats for as long
                    // as errors keep arriving.
                    mp.reset();
                    musicPlayer(url);
                    return true;
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            playerState = 3;
            settingAudioImage(2);
        }
    }

    /**
     * Icon codes: 1 is the loading gif while preparing, 2 the play image when paused or stopped, 3
     * the stop image while playing; any other value leaves the icon as it is.
     */
    private void settingAudioImage(int type) {
        switch (type) {
            case 1:
                Glide.with(mContext).asGif()
                        .load(R.mipmap.icon_loading)
                        .into(mIvAudioPlay);
                break;
            case 2:
                Glide.with(mContext)
                        .load(R.mipmap.icon_audio_play)
                        .into(mIvAudioPlay);
                break;
            case 3:
                Glide.with(mContext)
                        .load(R.mipmap.icon_audio_stop)
                        .into(mIvAudioPlay);
                break;
        }
    }

    private void playVideo(String url, int position) {
        // Shown on the first video request and left visible afterwards.
        if (mVideoPlayer.getVisibility() == View.GONE) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }
        // A repeat tap on the playing channel changes nothing beyond the visibility step above.
        if (videoOldPosition == position) {
            return;
        }
        // Releases the player the manager currently tracks before this view is set up with the new
        // URL.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer(); // 必须
        TxVideoPlayerController controller = new TxVideoPlayerController(this,
                new Handler(), null, url, 0);
        controller.showProgress(true);
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mVideoPlayer.setUp(url, null);

        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        // Height is width times 9/16, truncated; a 1080 px wide screen gives 607.5, stored as 607.
        layoutParams.height = (int) (1f * layoutParams.width * 9 / 16);
        mVideoPlayer.setLayoutParams(layoutParams);

        mVideoPlayer.setVolume(10);
        mVideoPlayer.setController(controller);
        mVideoPlayer.start(0);
        // Remembered only after a successful start call.
        videoOldPosition = position;
        initLiveTextColor(position);
    }

    /**
     * Only the tile whose index equals position turns blue; -1, passed by the play icon after
     * onStop, turns all four black.
     */
    private void initLiveTextColor(int position) {
        mTvLiveOne.setTextColor(getResources().getColor(position == 0 ? R.color.blue : R.color.black));
        mTvLiveTwo.setTextColor(getResources().getColor(position == 1 ? R.color.blue : R.color.black));
        mTvLiveThree.setTextColor(getResources().getColor(position == 2 ? R.color.blue : R.color.black));
        mTvLiveFour.setTextColor(getResources().getColor(position == 3 ? R.color.blue : R.color.black));
    }

    /**
     * Parses the reply and returns without adding rows when the bean is null or the module list is
     * null or empty.
     */
    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String s) {
            BunchPlantingBean plantingBean = JsonUtils.parseJsonToBean(s, BunchPlantingBean.class);
            if (plantingBean == null) return;

            modulesInPages = plantingBean.getModulesInPage();
            if (modulesInPages == null || modulesInPages.size() == 0) return;

            // Split the modules into rows of up to three entries
            List<BunchPlantingBean> lists = new ArrayList<>();
            int size = 3, j = 0, index = 0;
            // With 7 modules, i takes 0, 3 and 6: the rows hold entries 0-2, 3-5 and 6, and index
            // reaches 9 on the last pass.
            for (int i = 0; i < modulesInPages.size(); i = index) {
                List<BunchPlantingBean.ModulesInPageBean> item = new ArrayList<>();
                index = i + size;
                // The bound is the smaller of index and the list size, so the last row takes only
                // what remains.
                for (j = i; j < (index < modulesInPages.size() ? index : modulesInPages.size()); j++) {
                    item.add(modulesInPages.get(j));
                }
                BunchPlantingBean bean = new BunchPlantingBean();
                bean.setModulesInPage(item);
                lists.add(bean);

                // Views are built only once, on the pass where index reaches or passes the list
                // end, and the break then leaves the outer loop; 7 modules build all three rows
                // here together.
                if (index >= modulesInPages.size()) {
                    for (int i1 = 0; i1 < lists.size(); i1++) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_bunch_planting, null);
                        // Each row wraps its content in width and has a fixed height of 80 dp.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(mActivity, 80));
                        linearLayout.setLayoutParams(params);

                        List<BunchPlantingBean.ModulesInPageBean> entries = lists.get(i1).getModulesInPage();
                        ImageView iv_one = linearLayout.findViewById(R.id.mIvPicOne);
                        ImageView iv_two = linearLayout.findViewById(R.id.mIvPicTwo);
                        ImageView iv_three = linearLayout.findViewById(R.id.mIvPicThree);

                        // INVISIBLE rather than GONE keeps empty slots taking space, so a short
                        // last row lines its images up with the full rows above it.
                        iv_one.setVisibility(entries.size() > 0 ? View.VISIBLE : View.INVISIBLE);
                        iv_two.setVisibility(entries.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                        iv_three.setVisibility(entries.size() > 2 ? View.VISIBLE : View.INVISIBLE);

                        // Images and click targets are set only for filled slots; with 7 modules
                        // the last row takes case 1.
                        switch (entries.size()) {
                            case 3:
                                // Each image URL is the fixed host joined to the path from
                                // getPageBackGroundPic.
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(0).getPageBackGroundPic(), iv_one);
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(1).getPageBackGroundPic(), iv_two);
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(2).getPageBackGroundPic(), iv_three);
                                iv_one.setOnClickListener(new PicOnClickListener(entries.get(0)));
                                iv_two.setOnClickListener(new PicOnClickListener(entries.get(1)));
                                iv_three.setOnClickListener(new PicOnClickListener(entries.get(2)));
                                break;
                            case 2:
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(0).getPageBackGroundPic(), iv_one);
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(1).getPageBackGroundPic(), iv_two);
                                iv_one.setOnClickListener(new PicOnClickListener(entries.get(0)));
                                iv_two.setOnClickListener(new PicOnClickListener(entries.get(1)));
                                break;
                            case 1:
                                GlideLoader.loaderBackground("http://www.media-portal.example" + entries.get(0).getPageBackGroundPic(), iv_one);
                                iv_one.setOnClickListener(new PicOnClickListener(entries.get(0)));
                                break;
                        }

                        mLlContainer.addView(linearLayout);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Holds one module and opens the screen that matches its type.
     */
    private class PicOnClickListener implements View.OnClickListener {

        private BunchPlantingBean.ModulesInPageBean modulesInPageBean;
        public PicOnClickListener(BunchPlantingBean.ModulesInPageBean modulesInPageBean) {
            this.modulesInPageBean = modulesInPageBean;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            Intent intent;
            // Type strings are compared exactly as written; video albums open NewsListActivity
            // with newsType 1, audio albums with 0, and any other type, including null, opens
            // BunchPlantingDetailsActivity with newsType 1 for PID 2812 and 0 otherwise.
            if ("vedioalbum".equals(modulesInPageBean.getType())) {
                intent = new Intent(mContext, NewsListActivity.class);
                bundle.putInt("newsType", 1);
            } else if ("audioalbum".equals(modulesInPageBean.getType())) {
                intent = new Intent(mContext, NewsListActivity.class);
                bundle.putInt("newsType", 0);
            } else {
                intent = new Intent(mContext, BunchPlantingDetailsActivity.class);
                bundle.putInt("newsType", PID == 2812 ? 1 : 0);
            }
            bundle.putInt("ModuleID", modulesInPageBean.getModuleID());
            // The title is the radio broadcast string for PID 2812 and the television string for
            // every other PID.
            bundle.putString("titleName", mContext.getString(2812 == PID ? R.string.home_top_radio_broadcast : R.string.home_top_television));
            intent.putExtras(bundle);
            turnToAct(intent, false);
        }
    }

    @Override
    protected void initConnect() {
        ProgressDialog.showLoading(mContext);

        // valueMap is inherited; the common parameters plus pid are encoded into the query string
        // by getUrlValue.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("pid", PID);
        // The activity is the request tag, and the reply goes to mOkGoCallBackListener.
        OkGo.<String>get("http://www.media-portal.example/mdls/am/ModulesInpage.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing the video and clearing videoOldPosition means the next tap on the same tile
        // sets the player up again instead of being ignored.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        videoOldPosition = -1;
        // Does nothing when no audio player exists; otherwise it resets oldPosition so the next
        // request takes the first-request branch.
        stopAudio();
    }

    private void stopAudio() {
        if (mAudioPlayer != null) {
            playerState = 3;
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
            settingAudioImage(2);
            oldPosition = -1;
        }
    }

    @Override
    public void onBackPressed() {
        // When onBackPressd reports that it handled the press, the activity is not closed.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }
}
