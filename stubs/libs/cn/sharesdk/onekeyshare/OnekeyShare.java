// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare), a share service that no
// registry serves here. Written from the app's call sites: show(..) hands what it was given to the
// system's share sheet as an ACTION_SEND text intent. No sign-in, no network.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class OnekeyShare {
    // 附加在分享 Intent 上的平台名和图片地址
    public static final String EXTRA_PLATFORM = "cn.sharesdk.onekeyshare.extra.PLATFORM";
    public static final String EXTRA_IMAGE_URL = "cn.sharesdk.onekeyshare.extra.IMAGE_URL";

    private String mTitle;
    private String mText;
    private String mImageUrl;
    private String mTitleUrl;
    private String mUrl;
    private String mPlatform;

    public OnekeyShare() {
    }

    /**
     * 替身没有授权登录这一步，也就没有可关闭的单点登录
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setTitleUrl(String titleUrl) {
        mTitleUrl = titleUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * Unlike the library, which shows its own platform panel (or shares straight to the set
     * platform) through each platform's SDK, this stub only opens the system chooser. The platform
     * name and image URL ride along as extras that a chosen app may ignore.
     */
    public void show(Context context) {
        String link = !TextUtils.isEmpty(mUrl) ? mUrl : mTitleUrl;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mText)) {
            text.append(mText);
        }
        if (!TextUtils.isEmpty(link)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        send.putExtra(EXTRA_PLATFORM, mPlatform);
        // 图片地址可以为空
        if (!TextUtils.isEmpty(mImageUrl)) {
            send.putExtra(EXTRA_IMAGE_URL, mImageUrl);
        }
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
