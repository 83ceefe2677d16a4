/*
 * Shows one on-demand album and lets the user collect or share it. initConnect fetches the album
 * by item id. The parsed bean picks the audio or video detail fragment and, for a signed-in user,
 * starts a collection-state check. The bean is kept in demandDetailsBean, and the collect and
 * share handlers do nothing until it is set. isCollection comes from that check and flips after
 * each successful add or delete. It decides both the endpoint of the next click and the icon
 * shown.
 */
package com.velrobex.network.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.CollectionOperationBean;
import com.velrobex.network.bean.DemandDetailsBean;
import com.velrobex.network.fragment.AudioDemandDetailsFragment;
import com.velrobex.network.fragment.VideoDemandDetailsFragment;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.ShareDialog;

import java.util.List;

/**
 * @desc 点播专辑详情
 */
public class DemandDetailsActivity extends BaseActivity {
    
    private Bundle mBundle;
    private ImageButton mIbCollection;
    private ImageButton mIbShare;
    private int itemId;
    private int moduleId;
    private DemandDetailsBean demandDetailsBean;
    private BaseFragment mBaseFragment;
    /**
     * Starts false and is set only by CollectionOkGoCallBackListener.
     */
    private boolean isCollection;
    /** 新闻类型(0:音频 1:视频) */
    private int newsType;
    
    @Override
    protected void initView() {
        mIbCollection = findViewById(R.id.mIbCollection);
        mIbShare = findViewById(R.id.mIbShare);
        mIbCollection.setVisibility(View.VISIBLE);
        mIbShare.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        itemId = mBundle.getInt("ItemID");
        moduleId = mBundle.getInt("ModuleID");
        // Without a newsType extra the default 0 selects audio. This differs from the list screen,
        // where 1 means audio and the default is 2.
        newsType = mBundle.getInt("newsType", 0);
        TitleUtils.setTitleName(mActivity, getString(R.string.text_details));
        TitleUtils.setOnClickBack(mActivity);
        mIbCollection.setOnClickListener(new CollectionOnClickListener());
        mIbShare.setOnClickListener(new ShareOnClickListener());
    }
    
    @Override
    protected void initConnect() {
        ProgressDialog.showLoading(mActivity);
        valueMap = CommonUtils.getValueMap();
        valueMap.put("id", itemId);
        OkGo.<String>get("http://www.media-portal.example/mdls/Medias/ListOfCollectNum.ashx?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .execute(new OkGoCallBackListener() {
                    @Override
                    public void onSuccess(String response) {
                        demandDetailsBean = JsonUtils.parseJsonToBean(response, DemandDetailsBean.class);
                        if (demandDetailsBean == null) return;
                        // The fragment is created only after the details arrive, because it is
                        // built from the album's contents list.
                        initFrameLayout(demandDetailsBean.getCollection_Contents());
                        // The check runs after parsing because it sends fields taken from
                        // demandDetailsBean.
                        initCollection();
                    }
                });
        
    }
    
    private void initFrameLayout(List<DemandDetailsBean.CollectionContentsBean> collectionContents) {
        if (newsType == 0) {//音频
            mBaseFragment = new AudioDemandDetailsFragment(collectionContents);
        } else {//视频
            mBaseFragment = new VideoDemandDetailsFragment(collectionContents);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mFragmentContainer, mBaseFragment).commit();
    }
    
    private void initCollection() {
        // A stored user id of -1 counts as signed out. No check is made and the icon keeps its
        // layout default.
        if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
            return;
        }
        valueMap = CommonUtils.getValueMap();
        // The check sends the same fields as add and delete. Type is "audioalbum" when newsType is
        // 0 and "vedioalbum" otherwise, and the reply is handled as type 0.
        OkGo.<String>post("https://www.media-portal.example/interface/api/Users/api/CheckCollection?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                .params("ModuleID", demandDetailsBean.getModuleID())
                .params("ItemID", demandDetailsBean.getItemID())
                .params("Title", demandDetailsBean.getTitle())
                .params("Type", newsType == 0 ? "audioalbum" : "vedioalbum")
                .params("CreateDate", CommonUtils.getNowTime())
                .execute(new CollectionOkGoCallBackListener(0));
    }
    
    //点击收藏
    private class CollectionOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // Signed-out users are sent to LoginActivity instead of changing any collection state.
            if (SharedPreUtils.getInteger(mActivity, "userID") == -1) {
                turnToAct(LoginActivity.class, false);
                return;
            }
            // Clicks before the details have loaded are ignored.
            if (demandDetailsBean == null) {
                return;
            }
            valueMap = CommonUtils.getValueMap();
            ProgressDialog.showLoading(mActivity);
            // The current state picks the call: true posts to DeleteCollection and false posts to
            // AddCollection. Either reply is handled as type 1.
            OkGo.<String>post(isCollection ? "https://www.media-portal.example/interface/api/Users/api/DeleteCollection?" + CommonUtils.getUrlValue(valueMap) :
                    "https://www.media-portal.example/interface/api/Users/api/AddCollection?" + CommonUtils.getUrlValue(valueMap))
                    .tag(DemandDetailsActivity.this)
                    .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                    .params("UserId", SharedPreUtils.getInteger(mActivity, "userID"))
                    .params("ModuleID", demandDetailsBean.getModuleID())
                    .params("ItemID", demandDetailsBean.getItemID())
                    .params("Title", demandDetailsBean.getTitle())
                    .params("Type", newsType == 0 ? "audioalbum" : "vedioalbum")
                    .params("CreateDate", CommonUtils.getNowTime())
                    .execute(new CollectionOkGoCallBackListener(1));
        }
    }
    
    //收藏
    private class CollectionOkGoCallBackListener extends OkGoCallBackListener {
        /**
         * 0 means the reply is a state check; 1 means it answers an add or delete.
         */
        private int type;
        
        public CollectionOkGoCallBackListener(int type) {
            this.type = type;
        }
        
        @Override
        public void onSuccess(String response) {
            CollectionOperationBean collectionOperationBean = JsonUtils.parseJsonToBean(response, CollectionOperationBean.class);
            if (collectionOperationBean == null) return;
            switch (type) {
                case 0:
                    // For a check, the server's boolean result replaces the local state directly.
                    isCollection = collectionOperationBean.isResult();
                    break;
                case 1:
                    // A toggle flips the state only on code "1". For example, false plus a
                    // successful add gives true and icon_collection. Any other code leaves the
                    // state, and so the icon, unchanged.
                    if ("1".equals(collectionOperationBean.getCode())) isCollection = !isCollection;
                    break;
            }
            // The icon is redrawn after both kinds of reply, using the possibly updated state.
            mIbCollection.setImageResource(isCollection ? R.mipmap.icon_collection : R.mipmap.icon_collect);
        }
    }
    
    //分享
    private class ShareOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // Nothing happens until the details have loaded, since initShare reads
            // demandDetailsBean.
            if (demandDetailsBean == null) {
                return;
            }
            ShareDialog.getInstance(mContext).setItemClickListener(new ShareDialog.OnShareItemClickListener() {
                @Override
                public void onClick(int position) {
                    initShare(position);
                }
            }).show();
        }
    }
    
    private void initShare(int position) {
        // The share address is built from the intent's itemId and moduleId, not from the bean.
        // With newsType 1, itemId 7 and moduleId 3, the video page gets iid=7 and mid=3. A
        // newsType other than 0 or 1 leaves it empty.
        String shareUrl = "";
        switch (newsType) {
            case 0:
                shareUrl = "http://www.media-portal.example/mdls/Medias/WAP_AudioCollection.aspx?" + "pid=0" + "&alias=menkcms" + "&iid=" + itemId + "&mid=" +
                        moduleId + "&wv=U";
                break;
            case 1:
                shareUrl = "http://www.media-portal.example/mdls/Medias/WAP_VedioCollection.aspx?" + "pid=0" + "&alias=menkcms" + "&iid=" + itemId + "&mid=" +
                        moduleId + "&wv=U";
                break;
            default:
        }
        String platform;
        // A relative cover image path gets the site root prepended; an empty one gives no image.
        String imagePath = !TextUtils.isEmpty(demandDetailsBean.getFaceImageUrl()) ? "http://www.media-portal.example" + demandDetailsBean
                .getFaceImageUrl() : "";
        
        // The share title comes from getC_Title, while the collection requests send getTitle.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(demandDetailsBean.getC_Title());
        // 分享文本
        oks.setText(getString(R.string.app_name));
        // 图片网络地址
        oks.setImageUrl(imagePath);
        // 标题链接
        oks.setTitleUrl(shareUrl);
        // 分享链接
        oks.setUrl(shareUrl);
        //指定平台分享
        if (position == 0) {
            // Picker positions map as 0 to QQ, 1 to Wechat and 2 to WechatMoments, and anything
            // else goes to SinaWeibo.
            platform = QQ.NAME;
        } else if (position == 1) {
            platform = Wechat.NAME;
        } else if (position == 2) {
            platform = WechatMoments.NAME;
        } else {
            platform = SinaWeibo.NAME;
        }
        oks.setPlatform(platform);
        oks.show(mActivity);
    }
    
    @Override
    protected int setContentView() {
        // The same layout as the list screen; initFrameLayout needs its mFragmentContainer.
        return R.layout.activity_news_list;
    }
    
    
}
