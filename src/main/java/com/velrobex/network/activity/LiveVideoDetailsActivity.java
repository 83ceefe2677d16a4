/*
 * Shows one live broadcast: it reads the item id, module id, title and share flag from the
 * launching Intent, loads the item's details over HTTP and plays its stream in an embedded player.
 * Separately it asks the server whether the logged-in user has already collected the item, and the
 * collect button then adds or removes it. initData must run before initConnect, because both
 * requests read the fields it fills from the extras. The parsed details in mLiveBean feed both
 * playback and the share links, and isCollection is shared between the check response, the button
 * click and the icon shown.
 */
package com.velrobex.network.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.LiveBroadcastBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

/**
 * <p>Description:直播视频详情页面</p>
 */
public class LiveVideoDetailsActivity extends BaseActivity {

    private MongolianTextView mTvTitle;
    private MongolianTextView mTvContent;
    private NiceVideoPlayer mVideoPlayer;
    private LinearLayout mLlShareContainer;
    private String mItemId;
    /**
     * Read from the "isShare" extra; only decides whether the row of share buttons is shown.
     */
    private boolean isShare;
    /**
     * moduleId and urlTitle come from the extras and are only sent as parameters of the collection
     * requests.
     */
    private int moduleId;
    private String urlTitle;
    /**
     * Stays null until the detail response parses; sharing does nothing while it is null.
     */
    private LiveBroadcastBean.LiveBean mLiveBean;
    private ImageView mIbCollection;
    /**
     * Set by the check response and flipped after a successful add or delete; it picks which
     * endpoint the next click calls.
     */
    private boolean isCollection;

    @Override
    protected int setContentView() {
        return R.layout.activity_live_video_details;
    }

    @Override
    protected void initView() {
        TitleUtils.setTitleName(mActivity, getString(R.string.home_top_live_broadcast));
        TitleUtils.setOnClickBack(mActivity);
        mIbCollection = findViewById(R.id.mIbCollection);
        mVideoPlayer = findViewById(R.id.mVideoPlayer);
        mTvTitle = findViewById(R.id.mTvTitle);
        mTvContent = findViewById(R.id.mTvContent);
        mLlShareContainer = findViewById(R.id.mLlShareContainer);
        // The button is shown even when logged out; clicking it then opens the login screen
        // instead of sending a request.
        mIbCollection.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // With no extras, the fields keep their defaults (null id, false, 0, null), so the share
        // row stays hidden and requests carry a null id.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mItemId = bundle.getString("ItemID");
            isShare = bundle.getBoolean("isShare");
            moduleId = bundle.getInt("ModuleID");
            urlTitle = bundle.getString("titleName");
        }
        mLlShareContainer.setVisibility(isShare ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initConnect() {
        //Loading动画
        ProgressDialog.showLoading(mActivity);
        // Each request starts from a fresh base parameter map from CommonUtils; only this one adds
        // the "id" query value.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("id", mItemId);
        OkGo.<String>get("http://www.portal-host.example/mdls/Broadcast/getsingle.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(mOkGoCallBackListener);
        // The check is sent right after the detail request without waiting for it, so the two
        // responses may arrive in either order.
        initCollection();
    }

    /**
     * 初始化收藏请求
     */
    private void initCollection() {
        // A stored user id of -1 means nobody is logged in; the check is skipped and the icon
        // keeps its layout default.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            return;
        }
        valueMap = CommonUtils.getValueMap();
        OkGo.<String>post("https://www.portal-host.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", moduleId)
                .params("ItemID", mItemId)
                .params("Title", urlTitle)
                .params("Type", "vediolive")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(0));
    }

    /**
     * 点击收藏按钮
     *
     * @param v v
     */
    public void onClickCollection(View v) {
        // Logged-out users are sent to login; the activity stays on the back stack.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            turnToAct(LoginActivity.class, false);
            return;
        }
        valueMap = CommonUtils.getValueMap();
        // The current isCollection picks Delete when the item is collected and Add otherwise; the
        // flag itself only changes in the callback, once the server answers.
        OkGo.<String>post((isCollection ? "https://www.portal-host.example/interface/api/Users/api/DeleteCollection?" + CommonUtils.getUrlValue(valueMap)
                : "https://www.portal-host.example/interface/api/Users/api/AddCollection?" + CommonUtils.getUrlValue(valueMap))
        )
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", moduleId)
                .params("ItemID", mItemId)
                .params("Title", urlTitle)
                .params("Type", "vediolive")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(1));
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String s) {
            mLiveBean = JsonUtils.parseJsonToBean(s, LiveBroadcastBean.LiveBean.class);
            // A body that fails to parse leaves the title, text and player untouched.
            if (mLiveBean == null) return;
            mTvTitle.setText(mLiveBean.getTitle());
            mTvContent.setText(mLiveBean.getDescription());
            playVideo(mLiveBean.getLiveUrl());
        }
    };

    /**
     * 播放视频
     *
     * @param liveUrl url
     */
    private void playVideo(String liveUrl) {
        //总是先释放
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // The controller is given the same stream URL and a start position of 0.
        TxVideoPlayerController controller = new TxVideoPlayerController(mActivity, new Handler(), null, liveUrl, 0L);
        controller.showProgress(true);
        mVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_NATIVE);
        mVideoPlayer.setUp(liveUrl, null);
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = mVideoPlayer.getResources().getDisplayMetrics().widthPixels;
        // Height is width times 9/16, cast down; a 1080 px wide screen gives 1080 * 9 / 16 =
        // 607.5, stored as 607.
        layoutParams.height = (int) (layoutParams.width * 9.0f / 16.0f);
        mVideoPlayer.setLayoutParams(layoutParams);
        mVideoPlayer.setVolume(10);
        mVideoPlayer.setController(controller);
        // Playback starts from position 0 because this is a live stream.
        mVideoPlayer.start(0L);
    }

    /**
     * 点击分享，分享至不同平台
     *
     * @param v v
     */
    public void onClickShare(View v) {
        // Only the four share button ids are handled; any other view id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.mIvShareWeChat:
                initShare(Wechat.NAME);//微信好友
                break;
            case R.id.mIvShareWeChatMoments:
                initShare(WechatMoments.NAME);//微信朋友圈
                break;
            case R.id.mIvShareSina:
                initShare(SinaWeibo.NAME);//新浪微博
                break;
            case R.id.mIvShareQQ:
                initShare(QQ.NAME);//QQ好友
                break;
        }
    }

    /**
     * 初始化分享
     *
     * @param platform 平台名称
     */
    private void initShare(String platform) {
        if (mLiveBean == null) return;
        String mWEBLOGO = mLiveBean.getFaceImageUrl();
        // The link uses the item and module ids from the server response, not the ones passed in
        // the Intent.
        String shareUrl = "http://www.portal-host.example/mdls/broadcast/wap_ListView.aspx?pid=0&alias=menkcms&iid="
                + mLiveBean.getItemID() + "&mid=" + mLiveBean.getModuleID() + "&wv=U";
        // The face image value is appended to the site host, so it is used as a path on that host.
        String imageUrl = "http://www.portal-host.example" + mWEBLOGO;

        // 启动分享SDK
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.app_name));//分享标题
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getString(R.string.share_content));//分享内容
        oks.setImageUrl(imageUrl);//网络图片rul
        // titleUrl是标题的网络链接，仅在QQ空间和微信的朋友圈使用
        oks.setTitleUrl(shareUrl);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(shareUrl);
        // 启动分享GUI
        oks.setPlatform(platform);//设置分享指定平台
        // Title and text are fixed app strings; only the link, image and target platform vary per
        // item.
        oks.show(mActivity);
    }

    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        /**
         * 0 marks the initial check response, 1 marks the response to an add or delete.
         */
        private int type;//0 初始化    1、收藏或者取消收藏

        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(String s) {
            CollectionOperationBean collectionOperationBean = JsonUtils.parseJsonToBean(s, CollectionOperationBean.class);
            if (collectionOperationBean == null) return;
            switch (type) {
                case 0://初始化
                    // For the check, the server's boolean result sets the state directly.
                    isCollection = collectionOperationBean.isResult();
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
                    break;
                case 1://收藏或者取消收藏
                    // After a click, the state flips only when the code is "1"; any other code
                    // redraws the same icon, so a failed request leaves the button as it was.
                    if ("1".equals(collectionOperationBean.getCode())) isCollection = !isCollection;
                    mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released on every stop; playVideo releases the shared player again before
        // each new setup.
        if (mVideoPlayer != null) {
            mVideoPlayer.releasePlayer();
        }
    }
}
