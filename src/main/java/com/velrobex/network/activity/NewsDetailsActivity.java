/*
 * Shows one news item as audio, video or article, with playback, a web page, collection, comments
 * and sharing. initView reads the item ids and a starting kind from the launching intent. initData
 * loads the comment-entry page, requests the comment list and wires the listeners. initConnect
 * fetches the item details and picks audio, video or neither from the media URL. Only after that
 * parse does it load the page WebView and check collection state. The shared fields isAlbum,
 * collectType and mDetailsBean carry results between these steps, and playerState with
 * isSeekBarChaning coordinates the audio player, its timer and the seek bar.
 */
package com.velrobex.network.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.NewsCommentAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.CommentAddBean;
import com.velrobex.network.bean.CommentGetBean;
import com.velrobex.network.bean.NewsDetailsBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.ShareDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc     : 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView, mWebViewComment;
    private ImageButton mIbShare, mIbCollection;
    /**
     * playerState is -1 before the first play, 1 while preparing, 2 once prepared and 3 after an
     * error or stop. isAlbum is 2 for audio, 3 for video and 4 for an article, the values switched
     * on by initWebView and initShare.
     */
    private int moduleId, newsId, playerState = -1, isAlbum;
    private boolean isCollection;
    private String collectType;
    private NewsDetailsBean mDetailsBean;
    private LinearLayout mLlAudioContainer;
    private ImageView mIvAudioPlay;
    private MongolianTextView mTvAudioTitle;
    private MediaPlayer mAudioPlayer;
    private SeekBar mSbAudioProgress;
    private Timer mTimer;
    /**
     * Set true again when details arrive, and cleared only in onPrepared or when a drag ends.
     */
    private boolean isSeekBarChaning; //互斥变量，防止定时器与SeekBar拖动时进度冲突
    private TextView mTvStartTime, mTvEndTime;
    private NewsCommentAdapter mCommentAdapter;
    private RecyclerView mRecyclerView;
    private NiceVideoPlayer mVideoPlayer; //视频

    @Override
    protected int setContentView() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void initView() {
        mIbShare = findViewById(R.id.mIbShare);
        mIbCollection = findViewById(R.id.mIbCollection);
        mWebView = findViewById(R.id.mWebView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mWebViewComment = findViewById(R.id.mWebViewComment);
        mLlAudioContainer = findViewById(R.id.mLlAudioContainer);
        mIvAudioPlay = findViewById(R.id.mIvAudioPlay);
        mTvAudioTitle = findViewById(R.id.mTvAudioTitle);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mSbAudioProgress = findViewById(R.id.mSbAudioProgress);
        mTvStartTime = findViewById(R.id.mTvStartTime);
        mTvEndTime = findViewById(R.id.mTvEndTime);
        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        // Only the audio button goes through this activity's onClick; the share, collection and
        // seek bar listeners are dedicated classes attached in initData.
        mIvAudioPlay.setOnClickListener(this);

        TitleUtils.setTitleName(mActivity, getString(R.string.text_details));
        TitleUtils.setOnClickBack(mActivity);
        // Made visible here, but their listeners are attached only in initData.
        mIbShare.setVisibility(View.VISIBLE);
        mIbCollection.setVisibility(View.VISIBLE);

        //获取传过来的数据及建立按钮监听
        NewsDetailsParcelable mDetailsParcelable = getIntent().getExtras().getParcelable("newsDetailsKey");
        // The intent must carry a NewsDetailsParcelable under this key; without extras the chained
        // calls throw a NullPointerException.
        newsId = mDetailsParcelable.getNewsId();
        moduleId = mDetailsParcelable.getModuleId();
        // This first kind only chooses the details endpoint in initConnect, and may be overwritten
        // once the media URL is known.
        isAlbum = mDetailsParcelable.getAlbum();
    }

    @Override
    protected void initData() {
        // The audio bar stays hidden until the details show an mp3 media URL.
        mLlAudioContainer.setVisibility(View.GONE);
        // The comment-entry page is set up before the comment list is requested.
        initWebViewComment();
        //初始化评论
        linkedCommentData();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the page are loaded into the same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mIbCollection.setOnClickListener(new CollectionOnClickListener());
        mIbShare.setOnClickListener(new ShareOnClickListener());
        mSbAudioProgress.setOnSeekBarChangeListener(new AudioOnSeekBarChangeListener());
    }

    @Override
    protected void initConnect() {
        // valueMap is shared with other requests that reassign it, so each request builds its own
        // map right before use.
        valueMap = new HashMap<>();
        valueMap.put("id", newsId);
        String linked = "";
        // isAlbum 2 or 3 uses the media info endpoint and 4 the article info endpoint. Any other
        // value leaves linked as an empty string.
        if (isAlbum == 2 || isAlbum == 3) {
            linked = "http://www.news-portal.example/mdls/media/audioinfo.ashx?" + CommonUtils.getUrlValue(valueMap);
        } else if (isAlbum == 4) {
            linked = "http://www.news-portal.example/mdls/am/aminfo.ashx?" + CommonUtils.getUrlValue(valueMap);
        }

        OkGo.<String>get(linked).tag(NewsDetailsActivity.class).execute(new OkGoCallBackListener() {
            @Override
            public void onSuccess(String json) {
                mDetailsBean = JsonUtils.parseJsonToBean(json, NewsDetailsBean.class);
                // When parsing fails nothing below runs. The page, collection check and sharing
                // stay unavailable, because the share and audio handlers return while mDetailsBean
                // is null.
                if (mDetailsBean == null) return;
                // Keeps the progress timer from writing to the seek bar until onPrepared clears
                // the flag.
                isSeekBarChaning = true;
                mTvStartTime.setText("00:00");
                mTvEndTime.setText("00:00");

                if (!TextUtils.isEmpty(mDetailsBean.getMediaUrl())) {
                    // Matched by substring, mp3 before mp4. For example, a path ending in .mp3
                    // gives audio with isAlbum 2, and a URL containing both substrings is treated
                    // as audio.
                    if (mDetailsBean.getMediaUrl().contains("mp3")) {
                        mLlAudioContainer.setVisibility(View.VISIBLE);
                        mVideoPlayer.setVisibility(View.GONE);
                        isAlbum = 2;
                        //播放音频
                        initAudioPlay("http://video.news-portal.example" + mDetailsBean.getMediaUrl());
                    } else if (mDetailsBean.getMediaUrl().contains("mp4")) {
                        mLlAudioContainer.setVisibility(View.GONE);
                        mVideoPlayer.setVisibility(View.VISIBLE);
                        isAlbum = 3;
                        //播放视频
                        playVideo("http://video.news-portal.example" + mDetailsBean.getMediaUrl());
                    } else {
                        mLlAudioContainer.setVisibility(View.GONE);
                        mVideoPlayer.setVisibility(View.GONE);
                        // A non-empty media URL that matches neither substring is shown as an
                        // article.
                        isAlbum = 4;
                    }
                } else {
                    // With no media URL, isAlbum keeps the value from the intent.
                    mLlAudioContainer.setVisibility(View.GONE);
                    mVideoPlayer.setVisibility(View.GONE);
                }

                // initWebView sets collectType from isAlbum and initCollection sends it, so this
                // order matters.
                initWebView();
                initCollection();
            }
        });
    }

    /**
     * 播放视频
     */
    private void playVideo(String videoUrl) {
        if (mVideoPlayer.getVisibility() == View.GONE) {
            mVideoPlayer.setVisibility(View.VISIBLE);
        }
        // Releases whatever player the manager currently tracks before this one is set up.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity, new Handler(), null, videoUrl, 0);
        controller.showProgress(true);
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE); // IjkPlayer or MediaPlayer
        mVideoPlayer.setUp(videoUrl, null);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        // Height is 9/16 of the screen width. For example, 1080 px wide gives 1080 × 9 / 16 =
        // 607.5, which truncates to 607 px.
        layoutParams.height = (int) (layoutParams.width * 9f / 16f);
        mVideoPlayer.setLayoutParams(layoutParams);
        mVideoPlayer.setVolume(10);
        mVideoPlayer.setController(controller);
        // Playback starts from position 0.
        mVideoPlayer.start(0);
    }

    /**
     * 初始化音频播放器
     */
    private void initAudioPlay(final String audioUrl) {
        // Serves both the first load and every tap on the play button. From -1 it creates and
        // prepares a player, from 2 it toggles pause and resume, and from 3 it prepares again. Any
        // other state, which is 1 while preparing, stops and releases the player.
        switch (playerState) {
            case -1://初次进入
                playerState = 1;
                settingAudioImage(1);
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                musicPlayer(audioUrl);
                break;
            case 2:
                // Pausing shows image type 2 and resuming shows type 3, keeping the button in step
                // with the player.
                if (mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    settingAudioImage(2);
                } else {
                    settingAudioImage(3);
                    mAudioPlayer.start();
                }
                break;
            case 3://错误情况
                settingAudioImage(1);
                // After stopAudio or the default branch the player is null, so a fresh one is
                // created here.
                if (mAudioPlayer == null) {
                    mAudioPlayer = new MediaPlayer();
                }
                musicPlayer(audioUrl);
                break;
            default:
                // A tap while still preparing cancels the load. State 3 then routes the next tap
                // through the retry branch.
                if (mAudioPlayer != null) {
                    playerState = 3;
                    mAudioPlayer.stop();
                    mAudioPlayer.release();
                    mAudioPlayer = null;
                    settingAudioImage(2);
                }
                break;
        }
    }

    /**
     * 网络音频播放
     */
    private void musicPlayer(final String audioUrl) {
        // Marks preparing, so a tap before onPrepared lands in the default branch of
        // initAudioPlay.
        playerState = 1;
        try {
            mAudioPlayer.setDataSource(mActivity, Uri.parse(audioUrl));
            // Looping makes the track restart at its end instead of finishing.
            mAudioPlayer.setLooping(true);
            // prepareAsync returns at once; starting playback and setting up the seek bar wait for
            // onPrepared.
            mAudioPlayer.prepareAsync();

            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    settingAudioImage(3);
                    isSeekBarChaning = false;
                    mAudioPlayer.start();
                    // initSeekBar reads getDuration, which needs the prepared player.
                    initSeekBar();
                    playerState = 2;
                }
            });

            mAudioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // On any error the player is reset and the same URL is prepared again right
                    // away, registering fresh listeners. Returning true marks the error handled,
                    // so MediaPlayer does not go on to call a completion listener.
                    playerState = 3;
                    settingAudioImage(1);
                    mp.reset();
                    musicPlayer(audioUrl);

                    return true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // A data-source failure leaves state 3, so the next tap goes through the retry branch.
            playerState = 3;
            settingAudioImage(2);
        }
    }

    /**
     * 音频播放状态，图片显示
     *
     * @param type 1，加载中；2，暂停；3，播放中；4，初始状态
     */
    private void settingAudioImage(int type) {
        // Type 1 shows an animated loading GIF and keeps the screen on. Type 2 clears that flag,
        // and types 3 and 4 leave it as it is.
        switch (type) {
            case 1: //中间loading
                Glide.with(mActivity).asGif().load(R.mipmap.icon_loading).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.loading_text));
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 2: //中间播放状态
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_stop_text));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case 3: //中间暂停状态
                Glide.with(mActivity).load(R.mipmap.icon_audio_stop).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_in_text));
                break;
            case 4: //初始下载状态
                Glide.with(mActivity).load(R.mipmap.icon_audio_play).into(mIvAudioPlay);
                mTvAudioTitle.setText(getString(R.string.live_no_text));
                break;
        }
    }

    /**
     * 音频播放进度条
     */
    private void initSeekBar() {
        // The maximum is in milliseconds, the same unit as getCurrentPosition, so progress values
        // map directly to playback positions.
        mSbAudioProgress.setMax(mAudioPlayer.getDuration()); //获得音频持续时间
        // Cancelling the previous timer stops a retried preparation from leaving two timers
        // updating the bar.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        //设置定时器
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skipped while the user drags the thumb, so the drag position is not overwritten.
                if (!isSeekBarChaning) {
                    if (mAudioPlayer != null) {
                        try {
                            mSbAudioProgress.setProgress(mAudioPlayer.getCurrentPosition()); //设置当前播放的位置
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, 0, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvAudioPlay: //音频播放
                // Taps before the details arrive are ignored.
                if (null != mDetailsBean) {
                    //播放音频
                    initAudioPlay("http://video.news-portal.example" + mDetailsBean.getMediaUrl());
                }
                break;
        }
    }

    //Activity停止的时候释放播放器
    @Override
    public void onStop() {
        // Both players are released on every stop. Returning to the screen needs a new tap, which
        // rebuilds audio through state 3.
        super.onStop();
        //停止音频
        stopAudio();
        //停止视频
        stopVideo();
    }

    //停止音频
    private void stopAudio() {
        if (null != mAudioPlayer) {
            // State 3 makes the next tap create a new player and prepare it again.
            playerState = 3;
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    //停止视频
    private void stopVideo() {
        if (null != mVideoPlayer) {
            mVideoPlayer.releasePlayer();
        }
    }

    /**  以下收藏功能         **/
    private class CollectionOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A userID of -1 is treated as not logged in, and the login screen opens instead.
            if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
                turnToAct(LoginActivity.class, false);
                return;
            }

            // The request sends the item title, so it waits for the details.
            if (null == mDetailsBean) return;

            valueMap = CommonUtils.getValueMap();

            ProgressDialog.showLoading(mActivity);
            String linked = "https://www.news-portal.example/interface/api/Users/api/";
            // The current collection state picks the endpoint: not collected means add, and
            // collected means delete.
            if (isCollection) {
                linked += "DeleteCollection?";
            } else {
                linked += "AddCollection?";
            }
            linked += CommonUtils.getUrlValue(valueMap);

            // Type 1 makes the callback flip the local state when the server reports success.
            OkGo.<String>post(linked).tag(NewsDetailsActivity.this)
                    .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                    .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                    .params("ModuleID", moduleId)
                    .params("ItemID", newsId)
                    .params("Title", mDetailsBean.getTitle())
                    .params("Type", collectType)
                    .params("CreateDate", CommonUtils.getNowTime())
                    .execute(new CollectionOkGoCallBackListener(1));
        }
    }

    /**
     * Type 0 copies the server's check result into isCollection, and type 1 toggles it. Both types
     * redraw the icon from the resulting state.
     */
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        private int type;

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String json) {
            CollectionOperationBean mBean = JsonUtils.parseJsonToBean(json, CollectionOperationBean.class);
            if (mBean == null) return;
            switch (type) {
                case 0:
                    isCollection = mBean.isResult();
                    break;
                case 1:
                    // Only code "1" flips the state; any other code redraws the icon unchanged.
                    if ("1".equals(mBean.getCode())) isCollection = !isCollection;
                    break;
            }
            mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
        }
    }

    private void initCollection() {
        // Logged-out users get no check, so the icon keeps whatever the layout shows.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) return;

        // The check posts the same fields as add and delete, so collectType must already be set by
        // initWebView.
        valueMap = CommonUtils.getValueMap();

        String linked = "https://www.news-portal.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap);
        OkGo.<String>post(linked)
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))  //用户ID
                .params("ModuleID", moduleId)     //模块ID
                .params("ItemID", newsId)   //条目ID
                .params("Title", mDetailsBean.getTitle())        //条目题目
                .params("Type", collectType)         //收藏项目类型
                .params("CreateDate", CommonUtils.getNowTime())  // 收藏时间
                .execute(new CollectionOkGoCallBackListener(0));
    }

    public void initWebView() {
        String webViewUrl = "";
        // A kind outside 2 to 4 leaves the URL empty and collectType unchanged, which is null
        // until first set.
        switch (isAlbum) {
            case 2: //音频
                webViewUrl = "http://www.news-portal.example/mdls/Media/m_Audioplay.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "audio";
                break;
            case 3: //视频
                webViewUrl = "http://www.news-portal.example/mdls/Media/m_VedioPlay.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "vedio";
                break;
            case 4: // 文章
                webViewUrl = "http://www.news-portal.example/mdls/am/m_amview.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "article";
                break;
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled for the page, while file access is turned off just below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        settings.setSupportZoom(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        try {
            // Calls setAllowUniversalAccessFromFileURLs(false) through reflection. Any reflection
            // failure is caught and printed, and the page still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, HTTPS pages may load HTTP resources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is stored for the page URL before loadUrl, so the first request can carry it.
        cookieManager.setCookie(webViewUrl, "android");
        cookieManager.setAcceptCookie(true);
        mWebView.loadUrl(webViewUrl);
    }

    /**  以下评论功能         **/
    /**
     * 初始化评论
     */
    private void linkedCommentData() {
        // Module and item ids are added to the common map and sent as the query string.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("ModuleID", moduleId);
        valueMap.put("ItemID", newsId);

        OkGo.<String>post("http://www.news-portal.example/interface/api/Users/api/GetMessages?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(new OkGoCallBackListener() {
                    @Override
                    public void onSuccess(String json) {
                        CommentGetBean mBean = JsonUtils.parseJsonToBean(json, CommentGetBean.class);
                        if (mBean == null) return;
                        // Code "1" means success. Each load builds a new adapter and layout
                        // manager, so reloading after a new comment shows the whole returned list
                        // again.
                        if ("1".equals(mBean.getCode())) {
                            List<CommentGetBean.ResultBean> mCommentBeans = mBean.getResult();
                            mCommentAdapter = new NewsCommentAdapter(mContext, mCommentBeans);
                            mRecyclerView.setAdapter(mCommentAdapter);

                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            // Comments are laid out horizontally.
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            mRecyclerView.setLayoutManager(manager);
                        } else {
                            ToastUtils.showToast(mBean.getMessage());
                        }
                    }
                });
    }

    private void initWebViewComment() {
        WebSettings webSettingsXg = mWebViewComment.getSettings();
        webSettingsXg.setJavaScriptEnabled(true);
        // Loads a page bundled in the app's assets. The page's own scripts can call this activity
        // as the object named android.
        mWebViewComment.loadUrl("file:///android_asset/www/edittext_comment.html");
        mWebViewComment.addJavascriptInterface(new JsMonitorListener(), "android");
    }

    public void onClickCommentSubmit(View mView) {
        switch (mView.getId()) {
            case R.id.mTvCommentSubmit:
                // Runs the page's gettitletext function. Any text it returns comes back through
                // JsMonitorListener.setTitle.
                mWebViewComment.loadUrl("javascript:gettitletext()");
                break;
        }
    }

    /**
     * Html交互监听器
     */
    class JsMonitorListener {
        //评论
        @JavascriptInterface
        public void setTitle(String message) {
            // Empty text gets a fixed message, and text failing CommonUtils.isMongolian gets
            // another. Logged-in users post the comment, and others go to login with request code
            // 1. WebView calls JavascriptInterface methods on a background thread, not the UI
            // thread.
            if (!TextUtils.isEmpty(message)) {
                if (CommonUtils.isMongolian(message)) {
                    // Login here is read from the isLoginSuccess flag, while collection checks
                    // userID against -1.
                    if (SharedPreUtils.getBoolean(mActivity, "isLoginSuccess")) {
                        linkedComment(message);
                    } else {
                        //跳到登录页面
                        turnActForResult(LoginActivity.class, 1);
                    }
                } else {
                    CommonUtils.showToast(mActivity, getString(R.string.text_not_chinese_letter));
                }
            } else {
                CommonUtils.showToast(mActivity, "\u1823\u1837\u1823\u182c\u180b\u1823\u182f \u1830\u1822\u182d\u1826\u182e\u1835\u1822 \u1820\u182d\u1824\u182f\u182d\u180e\u1820");
            }
        }
    }

    /**
     * 提交评论
     */
    private void linkedComment(String massage) {
        // The comment text goes in the POST body, and the common values go in the query string.
        valueMap = CommonUtils.getValueMap();

        OkGo.<String>post("https://www.news-portal.example/interface/api/Users/api/AddMessage?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("MessageText", massage)
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", moduleId)
                .params("ItemID", newsId)
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new AddCommentOkGoCallBackListener());
    }

    private class AddCommentOkGoCallBackListener extends OkGoCallBackListener {

        @Override
        public void onSuccess(String json) {
            CommentAddBean mCommentAddBean = JsonUtils.parseJsonToBean(json, CommentAddBean.class);
            if (mCommentAddBean == null) {
                return;
            }

            // On success the page's settitletext function runs, a confirmation is shown and the
            // comment list is fetched again.
            if ("1".equals(mCommentAddBean.getCode())) {
                mWebViewComment.loadUrl("javascript:settitletext()");
                CommonUtils.showToast(mActivity, "\u1820\u182e\u1835\u1822\u182f\u1832\u1820\u1832\u1820\u1836 \u1830\u1822\u182d\u1826\u182e\u1835\u1822");
                linkedCommentData();
            } else {
                ToastUtils.showToast(mCommentAddBean.getMessage());
            }
        }
    }


    //分享
    private class ShareOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Sharing needs the title and image from the details.
            if (null == mDetailsBean) return;
            ShareDialog.getInstance(mContext).setItemClickListener(new ShareDialog.OnShareItemClickListener() {
                @Override
                public void onClick(int position) {
                    initShare(position);
                }
            }).show();
        }
    }

    /**
     * 分享
     */
    private void initShare(int position) {
        //链接，图片，标题，内容，平台
        String shareUrl = "";
        String netURl = "";
        // The share link follows the kind; a value outside 2 to 4 leaves it empty.
        switch (isAlbum) {
            case 2: //音频
                shareUrl = "http://www.news-portal.example/wapphone/AudioContent.html?ModelID=" + moduleId + "&ItemID=" + newsId;
                break;
            case 3: //视频
                shareUrl = "http://www.news-portal.example/wapphone/VideoContent.html?ModelID=" + moduleId + "&ItemID=" + newsId;
                break;
            case 4: // 文章
                shareUrl = "http://www.news-portal.example/wapphone/Content.html?ModelID=" + moduleId + "&ItemID=" + newsId;
                break;
        }
        // With no cover image, the image URL stays an empty string.
        if (!TextUtils.isEmpty(mDetailsBean.getFaceImageUrl())) {
            netURl = "http://www.news-portal.example" + mDetailsBean.getFaceImageUrl();
        }
        String platform;
        // Positions 0 to 2 map to fixed platforms, and any other position falls to the default
        // one.
        switch (position) {
            case 0:
                platform = QQ.NAME;
                break;
            case 1:
                platform = Wechat.NAME;
                break;
            case 2:
                platform = WechatMoments.NAME;
                break;
            default:
                platform = SinaWeibo.NAME;
                break;
        }
        OnekeyShare mShare = new OnekeyShare();
        // Turns off single sign-on through installed client apps during authorization.
        mShare.disableSSOWhenAuthorize();
        // The title comes from getC_Title, a different field from the getTitle sent with
        // collection requests.
        mShare.setTitle(mDetailsBean.getC_Title()); //题目
        mShare.setText(getString(R.string.app_name));//内容
        mShare.setImageUrl(netURl);
        // The same link is used for the title link and the shared link.
        mShare.setTitleUrl(shareUrl);
        mShare.setUrl(shareUrl);
        // Naming one platform makes OnekeyShare share to it directly instead of showing its
        // platform list.
        mShare.setPlatform(platform);
        mShare.show(mActivity);
    }

    /**
     * 音频进度条监听
     */
    private class AudioOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Duration becomes whole seconds, and position is divided the same way. For
                // example, 75500 ms gives 75 s for calculateTime. A null player after a stop
                // throws here, and the catch absorbs it.
                int duration = mAudioPlayer.getDuration() / 1000; //总时长(秒)
                int position = mAudioPlayer.getCurrentPosition();
                mTvStartTime.setText(CommonUtils.calculateTime(position / 1000));
                mTvEndTime.setText(CommonUtils.calculateTime(duration));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses the timer's progress updates for the length of the drag.
            isSeekBarChaning = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeekBarChaning = false;
            if (mAudioPlayer == null) return;
            // Progress is in milliseconds because the maximum is the duration in milliseconds. For
            // example, dropping the thumb at 30000 seeks to 30 s.
            mAudioPlayer.seekTo(seekBar.getProgress());
            mTvStartTime.setText(CommonUtils.calculateTime(mAudioPlayer.getCurrentPosition() / 1000));
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The page is blanked and its history cleared, then the view is detached from its
            // parent before destroy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mWebViewComment != null) {
            ((ViewGroup) mWebViewComment.getParent()).removeView(mWebViewComment);
            mWebViewComment.destroy();
        }
        // The base teardown runs after both WebViews are destroyed.
        super.onDestroy();
    }

}
