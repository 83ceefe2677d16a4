/*
 * Shows one media item, an audio or video collection, a single audio or video, or an article, in a
 * WebView whose page is picked by the item type code from the launching intent. It also lets a
 * logged-in user add or remove the item from their collection, lists the item's comments in a
 * horizontal row, and posts new comments typed into a local HTML page. initView reads the intent
 * extras first, then initData builds the page URL and collectType, which the collection and share
 * requests reuse. Comment text comes back from the comment page's script through
 * JsMonitorListener.setTitle, goes to linkedComment, and on success the list is reloaded by
 * linkedCommentData.
 */
package com.velrobex.network.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.adapter.NewsCommentAdapter;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.CommentAddBean;
import com.velrobex.network.bean.CommentGetBean;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.DensityUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.ProgressDialog;

import java.util.List;

/**
 * 新闻详情页面
 * 适用于 视频 音频
 *
 */
public class NewsDetailsOldActivity extends BaseActivity{

    /**
     * Collection toggle button; its icon is redrawn from isCollection after every status or toggle
     * response.
     */
    private ImageButton mIbCollection;
    private WebView mWebView;
    private RecyclerView mRecyclerView;
    /**
     * Second WebView hosting the local comment editor page, bridged to Java as "android".
     */
    private WebView mWebViewComment;
    /**
     * Holds the player's full-screen view while PlayWebChromeClient hides mWebView.
     */
    private FrameLayout mFlContainer;
    protected FrameLayout.LayoutParams COVER_SCREEN_PARAMS;
    /**
     * isAlbum is the item type code (0 to 4); it selects the page URL, collectType and share URL.
     */
    private int moduleId, newsId, isAlbum;
    /**
     * Last known collected state; false until the status check answers, so a click before that
     * sends an Add request.
     */
    private boolean isCollection;

    /**
     * collectType is set only in initData and stays null when isAlbum is outside 0 to 4.
     */
    private String urlTitle, urlImage, collectType;
    private NewsCommentAdapter mCommentAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_news_old_details;
    }

    @Override
    protected void initView() {
        mIbCollection = findViewById(R.id.mIbCollection);
        mWebView = findViewById(R.id.mWebView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mWebViewComment = findViewById(R.id.mWebViewComment);
        mFlContainer = findViewById(R.id.mFlContainer);

        TitleUtils.setTitleName(mActivity, getString(R.string.text_details));
        TitleUtils.setOnClickBack(mActivity);

        mIbCollection.setVisibility(View.VISIBLE);

        // Full width by screen height in pixels, as reported by DensityUtils.
        COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(this));

        Bundle bundle = getIntent().getExtras();
        // Requires the "newsDetailsKey" parcelable in the extras; without it the next line throws
        // a NullPointerException.
        NewsDetailsParcelable mNewsBean = bundle.getParcelable("newsDetailsKey");
        newsId = mNewsBean.getNewsId();
        moduleId = mNewsBean.getModuleId();
        urlTitle = mNewsBean.getTitle();
        urlImage = mNewsBean.getImageUrl();
        isAlbum = mNewsBean.getAlbum(); // 0音频合集 1视频合集 2音频 3视频 4文章

    }

    @Override
    protected void initData() {
        // For a type code outside 0 to 4 no case matches, so url stays empty and that empty string
        // is loaded.
        String url = "";
        switch (isAlbum) {
            case 0:
                // Example: newsId 15 and moduleId 3 give
                // "...M_AudioCollection.aspx?iid=15&mid=3&wv=U".
                url = "http://www.media-portal.example/mdls/Medias/M_AudioCollection.aspx?iid=" + newsId + "&mid=" + moduleId + "&wv=U";
                collectType = "audioalbum";
                break;
            case 1:
                url = "http://www.media-portal.example/mdls/Medias/M_VedioCollection.aspx?iid=" + newsId + "&mid=" + moduleId + "&wv=U";
                collectType = "vedioalbum";
                break;
            case 2:
                url = "http://www.media-portal.example/mdls/Media/m_Audioplay.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "audio";
                break;
            case 3:
                url = "http://www.media-portal.example/mdls/Media/m_VedioPlay.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "vedio";
                break;
            case 4:
                url = "http://www.media-portal.example/mdls/am/m_amview.aspx?iid=" + newsId + "&mid=" + moduleId;
                collectType = "article";
                break;
        }
        LogUtils.e("链接", url);
        // The page loads first, then the collection status, the comment editor and the comment
        // list are requested; every request is tagged with this activity.
        initWebView(url);

        initCollection();
        initWebViewComment();
        initComment();
    }

    /**
     * 初始化收藏 定义收藏状态
     */
    private void initCollection() {
        // A userID of -1 is treated as not logged in, so no status is requested and the icon keeps
        // its layout default.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            return;
        }

        valueMap = CommonUtils.getValueMap();

        // Common values go in the query string, while the session, user and item fields are sent
        // as form parameters.
        String mUrl = "https://www.media-portal.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap);

        OkGo.<String>post(mUrl)
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID") )
                .params("ModuleID", moduleId)
                .params("ItemID", newsId)
                .params("Title", urlTitle)
                .params("Type", collectType)
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new  CollectionOkGoCallBackListener(0));
    }

    /**
     * One callback serves both the status check (type 0) and the toggle click (type 1), and both
     * update the shared isCollection.
     */
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {

        private int type; // 0 获取状态 1 点击后改变状态

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String s) {
            CollectionOperationBean mCollectionOperationBean = JsonUtils.parseJsonToBean(s, CollectionOperationBean.class);
            // An unparsable response leaves the state and icon unchanged.
            if (mCollectionOperationBean == null) {
                return;
            }
            switch (type) {
                case 0:
                    // For the status check, the boolean result is the collected state itself.
                    isCollection = mCollectionOperationBean.isResult();
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection  : R.mipmap.icon_collect);
                    break;
                case 1:
                    // A toggle flips the state only when the code is "1". Example: isCollection
                    // true, Delete answers "1", state becomes false and icon_collect is shown; any
                    // other code redraws the old icon.
                    if ("1".equals(mCollectionOperationBean.getCode())) {
                        isCollection = !isCollection;
                    }
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection  : R.mipmap.icon_collect);
                    break;
            }
        }
    }

    /**
     * 配置webView并加载页面
     * @param url
     */
    public void initWebView(String url) {
        // JavaScript and DOM storage are on for the page's player; wide viewport with overview
        // mode fits the page to the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new PlayWebChromeClient());

        // setMixedContentMode exists only from API 21 (LOLLIPOP) on.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The cookie "android" is stored for the page URL before loadUrl, so it is sent with the
        // first request.
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("android");
        cookieManager.setCookie(url, stringBuffer.toString());
        cookieManager.setAcceptCookie(true);
        mWebView.loadUrl(url);
    }

    /**
     * Swaps the WebView for the player's full-screen view and back again.
     */
    private class PlayWebChromeClient extends WebChromeClient {

        CustomViewCallback mCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // Each show and each hide calls fullScreen, which flips the orientation, so entering
            // from portrait goes to landscape and leaving returns to portrait.
            fullScreen();

            mWebView.setVisibility(View.GONE);
            mFlContainer.setVisibility(View.VISIBLE);
            // The player view is added here and removed again by removeAllViews in
            // onHideCustomView.
            mFlContainer.addView(view);
            mCallback = customViewCallback;
            super.onShowCustomView(view, customViewCallback);
        }

        @Override
        public void onHideCustomView() {
            fullScreen();

            mWebView.setVisibility(View.VISIBLE);
            mFlContainer.setVisibility(View.GONE);
            mFlContainer.removeAllViews();
            super.onHideCustomView();
        }

    }

    /**
     * 切换屏幕方向
     */
    private void fullScreen() {
        // Toggle: portrait requests landscape; any other orientation requests portrait.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the status bar and portrait restores it; each case clears the opposite
        // flag so the two never apply together.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }

    }

    /**
     * The list loader is shared with the post-comment callback, which calls it again to refresh.
     */
    private void initComment() {
        linkedCommentData();
    }

    private void linkedCommentData() {

        // Unlike the other requests, ModuleID and ItemID are sent in the query string here.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("ModuleID", moduleId);
        valueMap.put("ItemID", newsId);
        String mUrl = "http://www.media-portal.example/interface/api/Users/api/GetMessages?" + CommonUtils.getUrlValue(valueMap);

        OkGo.<String>post(mUrl)
                .tag(this)
                .execute(new OkGoCallBackListener() {
            @Override
            public void onSuccess(String s) {
                CommentGetBean mCommentGetBean = JsonUtils.parseJsonToBean(s, CommentGetBean.class);
                if (mCommentGetBean == null) {
                    return;
                }

                String code = mCommentGetBean.getCode();
                // On code "1", a new adapter and a horizontal layout manager are set each time,
                // replacing the previous list; any other code toasts the server message.
                if ("1".equals(code)) {
                    List<CommentGetBean.ResultBean> tList = mCommentGetBean.getResult();
                    mCommentAdapter = new NewsCommentAdapter(mContext, tList);
                    mRecyclerView.setAdapter(mCommentAdapter);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
                    mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                }else{
                    ToastUtils.showToast(mCommentGetBean.getMessage());
                }
            }
        });
    }

    /**
     * Loads the bundled editor page and registers JsMonitorListener under the name "android" so
     * the page's script can call setTitle.
     */
    private void initWebViewComment() {
        // 初始化webView
        mWebViewComment.getSettings().setJavaScriptEnabled(true);
        mWebViewComment.loadUrl("file:///android_asset/www/edittext_comment.html");
        mWebViewComment.addJavascriptInterface(new JsMonitorListener(), "android");
    }

    /**
     * Runs the page's gettitletext(); the text arrives asynchronously through
     * JsMonitorListener.setTitle, not as a return value here.
     */
    public void onClickCommentSubmit(View view) {
        switch (view.getId()) {
            case R.id.mTvCommentSubmit:
                mWebViewComment.loadUrl("javascript:gettitletext()");
                break;
        }
    }

    /**
     * Handles the AddMessage response: on code "1" it clears the editor through settitletext(),
     * shows a toast and reloads the comments.
     */
    private class AddCommentOkGoCallBackListener extends OkGoCallBackListener {
        @Override
        public void onSuccess(String s) {
            CommentAddBean mCommentAddBean = JsonUtils.parseJsonToBean(s, CommentAddBean.class);

            if (mCommentAddBean == null) {
                return;
            }

            String code = mCommentAddBean.getCode();
            if ("1".equals(code)) {
                mWebViewComment.loadUrl("javascript:settitletext()");

                CommonUtils.showToast(mActivity, "\u1820\u182e\u1835\u1822\u182f\u1832\u1820\u1832\u1820\u1836 \u1830\u1822\u182d\u1826\u182e\u1835\u1822");

                linkedCommentData();
            }else{
                ToastUtils.showToast(mCommentAddBean.getMessage());
            }
        }
    }

    class JsMonitorListener {

        @JavascriptInterface
        public void setTitle(String title) {
            // Empty text gets a toast. Text that fails CommonUtils.isMongolian gets a different
            // toast, and only then is the login flag checked.
            if (TextUtils.isEmpty(title)) {
                CommonUtils.showToast(mActivity, "\u1823\u1837\u1823\u182c\u180b\u1823\u182f \u1830\u1822\u182d\u1826\u182e\u1835\u1822 \u1820\u182d\u1824\u182f\u182d\u180e\u1820");
            }else{
                if (CommonUtils.isMongolian(title)) {
                    if (SharedPreUtils.getBoolean(mActivity, "isLoginSuccess")) {
                        linkedComment(title);
                    }else{
                        // Not logged in: LoginActivity is started with request code 1 and the text
                        // is not sent.
                        turnActForResult(LoginActivity.class, 1);
                    }
                } else {
                    CommonUtils.showToast(mActivity, getString(R.string.text_not_chinese_letter));
                }
            }

        }
    }

    /**
     * Posts the comment text with the session key, user and item ids and the current time to
     * AddMessage.
     */
    private void linkedComment(String title) {
        valueMap = CommonUtils.getValueMap();
        String mUrl = "https://www.media-portal.example/interface/api/Users/api/AddMessage?" + CommonUtils.getUrlValue(valueMap);

        OkGo.<String>post(mUrl)
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("MessageText", title)
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID") )
                .params("ModuleID", moduleId)
                .params("ItemID", newsId)
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new AddCommentOkGoCallBackListener());
    }

    /**
     * Maps each of the four share buttons to its ShareSDK platform name.
     */
    public void onClickShare(View view) {
        switch (view.getId()) {
            case R.id.mIvShareSina:
                initShare(SinaWeibo.NAME);
                break;
            case R.id.mIvShareQQ:
                initShare(QQ.NAME);
                break;
            case R.id.mIvShareWeChat:
                initShare(Wechat.NAME);
                break;
            case R.id.mIvShareWeChatMoments:
                initShare(WechatMoments.NAME);
                break;
        }
    }

    public void onClickCollection(View view) {

        // The login test here is userID -1, whereas posting a comment checks the isLoginSuccess
        // flag.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            turnToAct(LoginActivity.class, false);
            return;
        }

        valueMap = CommonUtils.getValueMap();

        ProgressDialog.showLoading(mActivity);

        String mUrl = "";
        // The current state picks Delete or Add; both send the same parameters, and callback type
        // 1 flips isCollection on success.
        if (isCollection) {
            mUrl = "https://www.media-portal.example/interface/api/Users/api/DeleteCollection?" + CommonUtils.getUrlValue(valueMap);
        }else{
            mUrl = "https://www.media-portal.example/interface/api/Users/api/AddCollection?" + CommonUtils.getUrlValue(valueMap);
        }

        OkGo.<String>post(mUrl)
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID") )
                .params("ModuleID", moduleId)
                .params("ItemID", newsId)
                .params("Title", urlTitle)
                .params("Type", collectType)
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(1));

    }

    private void initShare(String name) {
        String shareUrl = "";
        // Codes 0 and 1 share collection pages and codes 2 to 4 share content pages; any other
        // code leaves shareUrl empty.
        switch (isAlbum) {
            case 0: // 音频合集
                shareUrl = "http://www.media-portal.example/mdls/Medias/WAP_AudioCollection.aspx?pid=0&alias=menkcms&iid=" + newsId + "&mid=" + moduleId + "&wv=U";
                break;
            case 1: // 视频合集
                shareUrl = "http://www.media-portal.example/mdls/Medias/WAP_VedioCollection.aspx?pid=0&alias=menkcms&iid=" + newsId + "&mid=" + moduleId + "&wv=U";
                break;
            case 2: // 音频
                shareUrl = "http://www.media-portal.example/wapphone/AudioContent.html?ModelID="+moduleId+"&ItemID=" + newsId;
                break;
            case 3: // 视频
                shareUrl = "http://www.media-portal.example/wapphone/VideoContent.html?ModelID="+moduleId+"&ItemID=" + newsId;
                break;
            case 4:
                shareUrl = "http://www.media-portal.example/wapphone/Content.html?ModelID="+moduleId+"&ItemID=" + newsId;
                break;
        }
        // An image URL equal to the bare site root is replaced by an empty string; the field
        // itself is changed, so later shares also send it empty.
        if ("http://www.media-portal.example".equals(urlImage)) {
            urlImage = "";
        }

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name));
        oks.setText(getString(R.string.share_content));
        oks.setImageUrl(urlImage);
        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);
        // Setting a platform sends the share straight to that platform instead of showing the
        // platform picker.
        oks.setPlatform(name);
        oks.show(mActivity);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {

            // Blank content is loaded before clearing history and destroying, and the WebView is
            // detached from its parent before destroy().
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除webView历史记录
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        if (mWebViewComment != null) {
            ((ViewGroup) mWebViewComment.getParent()).removeView(mWebViewComment);
            mWebViewComment.destroy();
        }

        super.onDestroy();
    }
}
