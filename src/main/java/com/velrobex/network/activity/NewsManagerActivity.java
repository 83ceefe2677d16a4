/*
 * Shows a tabbed page of content modules for the page id in the launching intent, and for two of
 * those ids adds a row of four live-stream tiles. initData reads the id and wires the clicks, and
 * initConnect sends that id in the module request, so it relies on initData having run. The
 * success callback fills modulesInPageList, and initTabLayout turns each module into a fragment
 * chosen by its type, sizes the tab strip and attaches the pager. A tile tap goes either to
 * playVideo, which drives the embedded NiceVideoPlayer, or to initAudioPlayer, whose MediaPlayer,
 * playerState and oldPosition fields form a small state machine shared with musicPlayer and
 * stopAudio. The collect and share buttons act on the fragment of the current pager page, and
 * onStop releases both players.
 */
package com.velrobex.network.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.NewsManagerBean;
import com.velrobex.network.bean.ShareBean;
import com.velrobex.network.fragment.AudioDemandFragment;
import com.velrobex.network.fragment.AudioListFragment;
import com.velrobex.network.fragment.TextListFragment;
import com.velrobex.network.fragment.VideoDemandFragment;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.ShareDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻管理
 */

public class NewsManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page id from the intent extra "PID"; it selects demand mode, the live tile set and the pid
     * parameter of the module request.
     */
    private int mPid;

    private ImageButton mIbCollection;
    private ImageButton mIbShare;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mRlEmptyContent;

    /**
     * Modules from the last parsed response; null or empty shows the empty-content view and builds
     * no tabs.
     */
    private List<NewsManagerBean.ModulesInPageBean> modulesInPageList;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Kept parallel to mTabNameList: index i of both lists is the fragment and title of pager page
     * i. Null until the first non-empty response arrives.
     */
    private List<BaseFragment> mFragmentList;
    private List<String> mTabNameList;
    /**
     * True only for pids 2811 to 2814; then video and audio modules get the demand fragments and
     * the collect button is shown.
     */
    private boolean isDemand;

    private LinearLayout mLlLiveContainer;
    private NiceVideoPlayer mVideoPlayer;
    /**
     * Tile index of the video now loaded, or -1 when none; playVideo ignores a second tap on this
     * index.
     */
    private int videoOldPosition = -1;
    /**
     * Audio state read by initAudioPlayer: 1 while preparing, 2 once started, 3 after a stop or
     * error, and -1 before first use.
     */
    public int playerState = -1;
    private String mAudioUrl;
    private MediaPlayer mAudioPlayer;
    private LinearLayout mLlAudioContainer;
    private ImageView mIvAudioPlay;
    /**
     * Tile index of the current audio stream; -1 means no player has been set up since the last
     * stopAudio.
     */
    private int oldPosition = -1;
    private MongolianTextView mTvLiveOne;
    private ImageView mIvLiveOne;
    private MongolianTextView mTvLiveTwo;
    private ImageView mIvLiveTwo;
    private MongolianTextView mTvLiveThree;
    private ImageView mIvLiveThree;
    private MongolianTextView mTvLiveFour;
    private ImageView mIvLiveFour;
    private LinearLayout mLlLiveOne;
    private LinearLayout mLlLiveTwo;
    private LinearLayout mLlLiveThree;
    private LinearLayout mLlLiveFour;

    @Override
    protected int setContentView() {
        return R.layout.activity_news_manager;
    }

    @Override
    protected void initView() {
        mIbCollection = findViewById(R.id.mIbCollection);
        mTabLayout = findViewById(R.id.mTabLayout);
        mViewPager = findViewById(R.id.mViewPager);
        mRlEmptyContent = findViewById(R.id.mRlEmptyContent);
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
        mIbShare = findViewById(R.id.mIbShare);

        // The share button is shown for every pid; clickShare decides later whether the current
        // page has anything to share.
        mIbShare.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // getExtras is used without a null check, so the activity must be started with a bundle
        // holding PID and titleName.
        Bundle bundle = getIntent().getExtras();
        mPid = bundle.getInt("PID");
        // Example: pid 2812 is demand mode and also gets live tiles, pid 2811 is demand mode with
        // no tiles, and any pid outside 2811 to 2814 is neither.
        isDemand = mPid == 2811 || mPid == 2812
                || mPid == 2813 || mPid == 2814;

        TitleUtils.setTitleName(mActivity, bundle.getString("titleName"));
        TitleUtils.setOnClickBack(mActivity);

        // Must come after mPid is read, because the tile set is chosen by pid.
        initLiveView();

        // Each tile gets its own listener instance; the listener holds no state and dispatches on
        // the clicked view id.
        mLlLiveOne.setOnClickListener(new LiveOnClickListener());
        mLlLiveTwo.setOnClickListener(new LiveOnClickListener());
        mLlLiveThree.setOnClickListener(new LiveOnClickListener());
        mLlLiveFour.setOnClickListener(new LiveOnClickListener());

        mIvAudioPlay.setOnClickListener(this);
        mIbCollection.setOnClickListener(this);
        mIbShare.setOnClickListener(this);
    }

    private void initLiveView() {
        // Hidden first so that any pid other than 2812 and 2813 shows no tiles.
        mLlLiveContainer.setVisibility(View.GONE);
        switch (mPid) {
            // Tiles for pid 2812 play audio streams through initAudioPlayer.
            case 2812:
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
            // Tiles for pid 2813 play video through playVideo.
            case 2813:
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIbCollection:
                // Delegates to the fragment on the visible pager page, since mFragmentList is
                // indexed like the pager.
                mFragmentList.get(mViewPager.getCurrentItem()).clickCollection();
                break;
            case R.id.mIbShare:
                clickShare();
                break;
            case R.id.mIvAudioPlay:
                // Passes the stored URL and tile index back in, so the call lands in
                // initAudioPlayer's toggle branch instead of starting another stream.
                initAudioPlayer(mAudioUrl, oldPosition);
                break;
        }
    }

    private void clickShare() {
        // Sharing needs both a built fragment list and share info from the current page; otherwise
        // only a toast appears.
        if (mFragmentList != null && mFragmentList.get(mViewPager.getCurrentItem()).getShareInfo() != null) {
            ShareDialog.getInstance(mContext).setItemClickListener(new ShareDialog.OnShareItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Share info is read again when a platform is picked, from whichever page is
                    // current then; position is the dialog item that initShare maps to a platform.
                    initShare(mFragmentList.get(mViewPager.getCurrentItem()).getShareInfo(), position);
                }
            }).show();
        } else {
            CommonUtils.showToast(mActivity, getString(R.string.toast_not_share_content));
        }
    }

    //音频播放
    private void initAudioPlayer(String url, int position) {
        // Stored so the play icon can toggle or re-prepare this stream later.
        mAudioUrl = url;
        // Shown on the first tap; nothing in this class hides the audio bar again.
        mLlAudioContainer.setVisibility(View.VISIBLE);

        // oldPosition of -1 without a player means no audio player exists yet. It is reset to -1
        // only by stopAudio, so after onStop the next tap builds a new player; the play icon then
        // passes -1 and toggles that player.
        if (oldPosition == -1 && mAudioPlayer == null) {
            // State 1 and the loading image stay until the prepared callback sets state 2.
            playerState = 1;
            settingAudioImage(1);
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(mAudioUrl);
            oldPosition = position;
        } else if (oldPosition != position) {
            // A different tile was tapped: the old player is stopped and released, and a fresh one
            // prepares the new URL. Example: tile 0 playing, tap tile 2, oldPosition 0 differs
            // from 2, tile 2's stream loads and oldPosition becomes 2.
            settingAudioImage(1);
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            mAudioPlayer = new MediaPlayer();
            mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            musicPlayer(mAudioUrl);
            oldPosition = position;
        } else {
            // Same tile while started (state 2): pause or resume in place without preparing again.
            if (playerState == 2) {
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    settingAudioImage(2);
                } else {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                }
            } else if (playerState == 3) {
                // Same tile after a stop or error (state 3): prepare the stored URL again on the
                // surviving player or a new one.
                settingAudioImage(1);
                if (mAudioPlayer == null) {
                    mAudioPlayer = new MediaPlayer();
                }
                musicPlayer(mAudioUrl);
            } else {
                // Same tile in any other state, such as 1 while still preparing: the player is
                // released, the play icon shown and state 3 set, so the next tap prepares again.
                if (mAudioPlayer != null) {
                    playerState = 3;
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    settingAudioImage(2);
                }
            }
        }
        // Highlights the tapped tile; the play icon passes -1, which turns every tile black.
        initLiveTextColor(position);
    }

    private void musicPlayer(String url) {
        // Stays 1 until onPrepared fires, so a same-tile tap meanwhile takes the cancel branch in
        // initAudioPlayer.
        playerState = 1;
        try {
            mAudioPlayer.setDataSource(mContext, Uri.parse(url));
            mAudioPlayer.setLooping(true);
            // prepareAsync returns at once; start is deferred to the prepared callback set below.
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // State 2 lets the next tap on the same tile pause or resume.
                    settingAudioImage(3);
                    mAudioPlayer.start();
                    playerState = 2;
                }
            });
            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // On any playback error the player is reset and the same URL prepared again;
                    // returning true marks the error handled, so the completion listener is not
                    // called.
                    playerState = 3;
                    settingAudioImage(1);
                    mediaPlayer.reset();
                    musicPlayer(url);
                    return true;
                }
            });
        } catch (IOException e) {
            // setDataSource can throw IOException; state 3 and the play icon let a later tap on
            // the same tile try to prepare again.
            e.printStackTrace();
            playerState = 3;
            settingAudioImage(2);
        }
    }

    // 1: loading, 2: play icon, 3: stop icon
    private void settingAudioImage(int tag) {
        // Each call starts a Glide load into mIvAudioPlay; tag 1 loads an animated gif, 2 and 3
        // still images, and any other tag changes nothing.
        switch (tag) {
            case 1:
                Glide.with(mContext).asGif().load(R.mipmap.icon_loading).into(mIvAudioPlay);
                break;
            case 3:
                Glide.with(mContext).load(R.mipmap.icon_audio_stop).into(mIvAudioPlay);
                break;
            case 2:
                Glide.with(mContext).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                break;
        }
    }

    private void playVideo(String url, int position) {
        // The player view appears on the first tile tap.
        if (mVideoPlayer.getVisibility() == View.GONE) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }
        // A tap on the tile already loaded does nothing, so it neither restarts nor pauses that
        // stream.
        if (videoOldPosition == position) {
            return;
        }
        // Any player held by the manager is released before the new URL is set up, so only one
        // video plays.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        TxVideoPlayerController controller = new TxVideoPlayerController(this, new Handler(), null, url, 0);
        controller.showProgress(true);
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mVideoPlayer.setUp(url, null);

        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        // Full screen width at 16:9; example: 1080 px wide gives (int)(1080 * 9 / 16) = 607 px
        // high.
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width * 9.f / 16);
        mVideoPlayer.setLayoutParams(layoutParams);

        mVideoPlayer.setVolume(10);
        mVideoPlayer.setController(controller);
        mVideoPlayer.start(0);
        // Recorded only after start, so the early return above applies only to a tile that has
        // been set up.
        videoOldPosition = position;

        initLiveTextColor(position);
    }

    private void initLiveTextColor(int position) {
        // Only the tile matching position turns blue; any position outside 0 to 3 leaves all four
        // black.
        mTvLiveOne.setTextColor(getResources().getColor(position == 0 ? R.color.blue : R.color.black));
        mTvLiveTwo.setTextColor(getResources().getColor(position == 1 ? R.color.blue : R.color.black));
        mTvLiveThree.setTextColor(getResources().getColor(position == 2 ? R.color.blue : R.color.black));
        mTvLiveFour.setTextColor(getResources().getColor(position == 3 ? R.color.blue : R.color.black));
    }

    @Override
    protected void initConnect() {
        ProgressDialog.showLoading(mContext);
        // valueMap is inherited; the common parameters from CommonUtils plus pid are encoded into
        // the query string.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("pid", mPid);
        // Tagged with this activity so OkGo can find or cancel the request by tag; the response
        // goes to mOkGoCallBackListener.
        OkGo.<String>get("http://www.news-portal.example/mdls/am/ModulesInpage.ashx?" + CommonUtils.getUrlValue(valueMap)).tag(this).execute(mOkGoCallBackListener);
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {
        // Old tabs are cleared first so a repeated response does not add duplicates; an empty
        // module list then leaves the strip empty and keeps the previous fragment lists.
        mTabLayout.removeAllTabs();
        if (modulesInPageList == null || modulesInPageList.size() == 0) return;

        // New lists on each call; the adapter created below reads them through getItem, getCount
        // and getPageTitle.
        mTabNameList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        for (int i = 0; i < modulesInPageList.size(); i++) {
            NewsManagerBean.ModulesInPageBean modulesInPageBean = modulesInPageList.get(i);
            mTabNameList.add(modulesInPageBean.getModuleName());
            // The type selects the fragment, and AudioListFragment gets a per-type int: 3 for
            // video and 2 for audio outside demand mode, 1 for vedioalbum, 0 for audioalbum. A
            // null or unmatched type falls through to TextListFragment.
            if ("vedio".equals(modulesInPageBean.getType())) {
                if (isDemand) {
                    // The collect button appears once any video or audio module exists on a demand
                    // page.
                    mIbCollection.setVisibility(View.VISIBLE);
                }
                // Demand fragments get the activity handler, which switches the collect icon.
                mFragmentList.add(isDemand ? new VideoDemandFragment(modulesInPageBean.getModuleID(), handler)
                        : new AudioListFragment(modulesInPageBean.getModuleID(), 3));
            } else if ("audio".equals(modulesInPageBean.getType())) {
                if (isDemand) {
                    mIbCollection.setVisibility(View.VISIBLE);
                }
                mFragmentList.add(isDemand ? new AudioDemandFragment(modulesInPageBean.getModuleID(), handler)
                        : new AudioListFragment(modulesInPageBean.getModuleID(), 2));
            } else if ("vedioalbum".equals(modulesInPageBean.getType())) {
                mFragmentList.add(new AudioListFragment(modulesInPageBean.getModuleID(), 1));
            } else if ("audioalbum".equals(modulesInPageBean.getType())) {
                mFragmentList.add(new AudioListFragment(modulesInPageBean.getModuleID(), 0));
            } else {
                mFragmentList.add(new TextListFragment(modulesInPageBean.getModuleID()));
            }
        }

        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
        mTabLayout.setupWithViewPager(mViewPager);
        // After the adapter is set the tab strip holds one tab per fragment, which the getTabAt
        // loop below relies on.
        mViewPager.setAdapter(mViewPagerFragmentAdapter);

        if (mTabNameList == null || mTabNameList.size() == 0) {
            return;
        }

        // tab height follows the tallest word among the tab names
        int maxTextHeight = 0;
        for (int i = 0; i < mTabNameList.size(); i++) {
            String nameText = mTabNameList.get(i);
            // A word's height is the sum of its characters' table heights, and a name's height is
            // that of its tallest space-separated word.
            String[] split = nameText.split(" ");
            int textHeight = 0;
            for (int j = 0; j < split.length; j++) {
                char[] chars = split[j].toCharArray();
                int charHeight = 0;
                for (int k = 0; k < chars.length; k++) {
                    try {
                        // height table is indexed from code point 57908
                        charHeight = charHeight + CommonUtils.getCharHeight()[chars[k] - 57908];
                    } catch (Exception e) {
                        // characters outside the table are ignored
                    }
                }
                if (charHeight > textHeight) {
                    textHeight = charHeight;
                }
            }
            if (textHeight > maxTextHeight) {
                maxTextHeight = textHeight;
            }
        }

        // Strip height is the tallest name times 4 plus 20 px; example: names measuring 12 and 18
        // give 18 * 4 + 20 = 92 px. Width fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxTextHeight * 4 + 20);
        mTabLayout.setLayoutParams(layoutParams);
        for (int i = 0; i < mViewPagerFragmentAdapter.getCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            // Each tab's text goes into a custom view from view_network_tab; getCustomView returns
            // that view right after setCustomView.
            tabAt.setCustomView(R.layout.view_network_tab);
            TextView tvTabContent = tabAt.getCustomView().findViewById(R.id.mTvTabContent);
            tvTabContent.setText(mTabNameList.get(i));
        }

    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String jsonString) {
            // A response that does not parse leaves the screen as it was, including the empty
            // view.
            NewsManagerBean newsManagerBean = JsonUtils.parseJsonToBean(jsonString, NewsManagerBean.class);
            if (newsManagerBean == null) {
                return;
            }
            try {
                // The field is replaced before initTabLayout reads it.
                modulesInPageList = newsManagerBean.getModulesInPage();
                if (modulesInPageList == null || modulesInPageList.size() == 0) {
                    mRlEmptyContent.setVisibility(View.VISIBLE);
                } else {
                    mRlEmptyContent.setVisibility(View.GONE);
                }
                initTabLayout();
            } catch (Exception e) {
                // errors while building the tabs are ignored
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler is given to the demand fragments in initTabLayout; what 1 selects
            // icon_collection, and any other what selects icon_collect.
            mIbCollection.setImageResource(msg.what == 1 ? R.mipmap.icon_collection : R.mipmap.icon_collect);
        }
    };

    private class LiveOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each tile has a fixed stream and an index from 0 to 3; pid 2813 routes to video and
            // any other pid to audio.
            switch (view.getId()) {
                case R.id.mLlLiveOne:
                    if (mPid == 2813) {
                        playVideo("http://live.media-stream.example/634d7Ls/800/live.m3u8", 0);
                    } else {
                        initAudioPlayer("http://live.media-stream.example/Jq1UY3q/800/live.m3u8", 0);
                    }
                    break;
                case R.id.mLlLiveTwo:
                    if (mPid == 2813) {
                        playVideo("http://live.media-stream.example/16XW47m/800/live.m3u8", 1);
                    } else {
                        initAudioPlayer("http://live.media-stream.example/O8sbl8o/800/live.m3u8", 1);
                    }
                    break;
                case R.id.mLlLiveThree:
                    if (mPid == 2813) {
                        playVideo("http://live.media-stream.example/skr9x4S/800/live.m3u8", 2);
                    } else {
                        initAudioPlayer("http://live.media-stream.example/fTqe3vm/800/live.m3u8", 2);
                    }
                    break;
                case R.id.mLlLiveFour:
                    if (mPid == 2813) {
                        playVideo("http://live.media-stream.example/Wwz5Rge/800/live.m3u8", 3);
                    } else {
                        initAudioPlayer("http://live.media-stream.example/md9fxEu/800/live.m3u8", 3);
                    }
                    break;
            }
        }
    }

    private class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

        public ViewPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances built in initTabLayout rather than creating new
            // ones.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Zero while no response has built the lists, so the pager shows no pages.
            return mFragmentList != null ? mFragmentList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTabNameList at the same index as the fragment.
            return mTabNameList.get(position);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are released whenever the activity stops; nothing here resumes them, so the
        // user must tap a tile again.
        stopVideo();
        stopAudio();
    }

    private void stopVideo() {
        if (mVideoPlayer != null) {
            // The position is forgotten after release, so the same tile plays again after onStop.
            mVideoPlayer.releasePlayer();
            videoOldPosition = -1;
        }
    }

    private void stopAudio() {
        if (mAudioPlayer != null) {
            // Leaves state 3 and the play icon, matching the same-tile cancel branch in
            // initAudioPlayer.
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
        // The video player manager gets the back press first; the activity closes only when the
        // manager does not consume it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    /**
     * Share Content
     */
    private void initShare(ShareBean shareBean, int position) {
        String imageUrl = "";
        if (!TextUtils.isEmpty(shareBean.getImage())) {
            // A non-empty relative image path is prefixed with the site host; an empty one leaves
            // imageUrl empty.
            imageUrl = "http://www.news-portal.example" + shareBean.getImage();
        }
        OnekeyShare oks = new OnekeyShare();
        // Authorization goes through ShareSDK without single sign-on via installed client apps.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareBean.getTitle());
        oks.setText(getString(R.string.app_name));
        oks.setImageUrl(imageUrl);
        oks.setTitleUrl(shareBean.getUrl());
        oks.setUrl(shareBean.getUrl());
        // Dialog position 0 maps to QQ, 1 to Wechat, 2 to WechatMoments and any other value to
        // SinaWeibo, so the share opens that platform directly.
        oks.setPlatform(position == 0 ? QQ.NAME : (position == 1 ? Wechat.NAME : (position == 2 ? WechatMoments.NAME : SinaWeibo.NAME)));
        oks.show(mActivity);
    }
}
