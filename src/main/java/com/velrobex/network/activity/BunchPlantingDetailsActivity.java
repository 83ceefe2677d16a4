/*
 * Hosts an on-demand list screen. It reads a title, a module id and a type flag from the launching
 * intent. It then places either an audio or a video list fragment in the container, handing it the
 * module id and the Handler. The collection and share buttons in the title bar only delegate to
 * that fragment, which reports back through the Handler to set the collection icon. initData
 * relies on initView having already found both buttons.
 */
package com.velrobex.network.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.ShareBean;
import com.velrobex.network.fragment.AudioDemandFragment;
import com.velrobex.network.fragment.VideoDemandFragment;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.view.ShareDialog;

/**
 * @desc 点播列表
 */
public class BunchPlantingDetailsActivity extends BaseActivity {
    
    private Bundle mBundle;
    private ImageButton mIbCollection;
    private ImageButton mIbShare;
    private int moduleId;
    private BaseFragment mBaseFragment;
    
    /** 新闻类型(1:音频 2:视频) */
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
        String title = mBundle.getString("titleName");
        moduleId = mBundle.getInt("ModuleID");
        // With no newsType extra the default of 2 applies, so only an explicit 1 selects the audio
        // fragment and every other value shows video.
        newsType = mBundle.getInt("newsType", 2);
        // A missing or empty title is shown as an empty string.
        TitleUtils.setTitleName(mActivity, TextUtils.isEmpty(title) ? "" : title);
        TitleUtils.setOnClickBack(mActivity);
        mIbCollection.setOnClickListener(new CollectionOnClickListener());
        mIbShare.setOnClickListener(new ShareOnClickListener());
        initFrameLayout();
    }
    
    private void initFrameLayout() {
        // The Handler is passed in so the fragment can later drive the collection icon through
        // handleMessage.
        if (newsType == 1) {//音频
            mBaseFragment = new AudioDemandFragment(moduleId,handler);
        } else {//视频
            mBaseFragment = new VideoDemandFragment(moduleId,handler);
        }
        // replace() swaps out any earlier fragment, so mFragmentContainer holds only the one
        // chosen here.
        getSupportFragmentManager().beginTransaction().replace(R.id.mFragmentContainer, mBaseFragment).commit();
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only msg.what is read: 1 selects icon_collection and any other code selects
            // icon_collect.
            mIbCollection.setImageResource(msg.what == 1 ? R.mipmap.icon_collection : R.mipmap.icon_collect);
        }
    };
    
    //点击收藏
    private class CollectionOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // The fragment does the collection work itself; the icon changes only when it posts a
            // message to the handler.
            mBaseFragment.clickCollection();
        }
    }
    
    //分享
    private class ShareOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            // getShareInfo is read again when a platform is picked, so the share uses the
            // fragment's data at that moment, not at dialog open.
            if (mBaseFragment.getShareInfo() != null) {
                ShareDialog.getInstance(mContext).setItemClickListener(new ShareDialog.OnShareItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        initShare(mBaseFragment.getShareInfo(), position);
                    }
                }).show();
            } else {
                CommonUtils.showToast(mActivity, getString(R.string.toast_not_share_content));
            }
        }
    }
    
    private void initShare(ShareBean shareDetailsBean, int position) {
        String platform;
        // A relative image path gets the site root prepended, while a null or empty one leaves the
        // image address empty.
        String imagePath = !TextUtils.isEmpty(shareDetailsBean.getImage()) ? "http://www.media-portal.example" + shareDetailsBean.getImage() : "";
        
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(shareDetailsBean.getTitle());
        // 分享文本
        oks.setText(getString(R.string.app_name));
        // 图片网络地址
        oks.setImageUrl(imagePath);
        // 标题链接
        oks.setTitleUrl(shareDetailsBean.getUrl());
        // 分享链接
        oks.setUrl(shareDetailsBean.getUrl());
        //指定平台分享
        if (position == 0) {
            platform = QQ.NAME;
        } else if (position == 1) {
            platform = Wechat.NAME;
        } else if (position == 2) {
            platform = WechatMoments.NAME;
        } else {
            platform = SinaWeibo.NAME;
        }
        // Fixing the platform makes show() share to it directly instead of opening OnekeyShare's
        // own platform list.
        oks.setPlatform(platform);
        oks.show(mActivity);
    }
    
    
    @Override
    protected int setContentView() {
        // The layout must contain mFragmentContainer, which initFrameLayout fills.
        return R.layout.activity_news_list;
    }
    
    
}
