/*
 * Holds static helpers shared across the app: building and joining request parameters, reading the
 * device Android ID, formatting seconds as a clock string, rewriting media addresses, anonymous
 * login, input checks, a custom-view toast, version lookup, opening the news detail screen and a
 * fixed table of per-character pixel counts. getValueMap, getUrlValue and getAndroidID combine in
 * getSessionKey to build the login query string. The only shared state is the static toast used by
 * showToast.
 */
package com.velrobex.network.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.activity.NewsDetailsActivity;
import com.velrobex.network.bean.NewsDetailsParcelable;
import com.velrobex.network.global.Constant;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 此类用来处理公共功能
 */
public class CommonUtils {

    /**
     * Created once by showToast and then reused; it receives a freshly inflated view on each call.
     */
    private static Toast mToast;

    /**
     * 获取参数Map集合
     *
     * @return Map集合
     */
    public static Map<String, Object> getValueMap() {
        // Returns a new mutable map each call, which callers fill and then pass to getUrlValue.
        return new HashMap<>();
    }

    /**
     * 获取链接需要的字符串
     *
     * @param valuesMap 存储参数的Map集合
     * @return 字符串
     */
    public static String getUrlValue(Map<String, Object> valuesMap) {
        // Empty or null maps give "". Otherwise the pairs are joined as key=value with "&", so
        // {a=1, b=2} becomes "a=1&b=2". The order follows the map's iteration, which a HashMap
        // does not fix, and values are written with string concatenation, unencoded.
        String value = "";
        if (valuesMap == null || valuesMap.size() == 0) {
            return value;
        }
        for (Object key : valuesMap.keySet()) {
            if (!TextUtils.isEmpty(value)) {
                value += "&" + key + "=" + valuesMap.get(key);
            } else {
                value = key + "=" + valuesMap.get(key);
            }
        }

        return value;
    }

    /**
     * 获取AndroidID
     *
     * @param mContext 上下文环境
     */
    public static String getAndroidID(final Context mContext) {
        return Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 转换时间
     *
     * @param time 秒
     * @return 字符串
     */
    public static String calculateTime(int time) {
        // Converts seconds to MM:SS, padding each part to two digits: 125 gives 2 minutes and 5
        // seconds, so "02:05". Minutes are not capped, so 3600 gives "60:00".
        if (time >= 60) {
            int minutes = time / 60;
            int seconds = time % 60;

            if (minutes >= 0 && minutes < 10) {
                if (seconds >= 0 && seconds < 10) {
                    return "0" + minutes + ":0" + seconds;
                } else {
                    return "0" + minutes + ":" + seconds;
                }
            } else {
                if (seconds >= 0 && seconds < 10) {
                    return minutes + ":0" + seconds;
                } else {
                    return minutes + ":" + seconds;
                }
            }
        } else {
            // Under a minute only the seconds field varies; for example 7 gives "00:07" and 42
            // gives "00:42".
            if (time >= 0 && time < 10) {
                return "00:0" + time;
            } else {
                return "00:" + time;
            }
        }
    }

    /**
     * 获取媒体类Url
     *
     * @param mediaUrl 媒体源地址
     * @return url
     */
    public static String getMediaUrl(String mediaUrl) {
        if (TextUtils.isEmpty(mediaUrl)) {
            return "";
        }
        try {
            // Keeps everything after "Media/" and rebuilds the address with an "m_" prefix on that
            // remainder. If any split index is missing, the exception is swallowed and the input
            // comes back unchanged.
            if (mediaUrl.contains("Media/")) {
                String media_str = mediaUrl.split("Media/")[1];
                mediaUrl = "http://www.radio-host.example/mdls/Media/m_" + media_str;
                return mediaUrl;
            } else {
                String media_str = mediaUrl.split("am/")[1];
                // For an input ending in "am/abc&iid=7", temp becomes ["abc", "=7"], so the result
                // ends in "am/m_abc?iid=7".
                String[] temp = (media_str.split("&iid"));
                mediaUrl = "http://www.radio-host.example/mdls/am/m_" + temp[0] + "?iid" + temp[1];
            }
        } catch (Exception e) {

        }
        return mediaUrl;
    }

    /**
     * 获取SessionKey
     *
     * @param mContext 上下文环境
     */
    public static void getSessionKey(Activity mContext, OkGoCallBackListener okGoCallBackListener) {

        // The Android ID fills both ip and clientId; the query string built from this map is
        // appended to the anonymous login address.
        Map<String, Object> valueMap = CommonUtils.getValueMap();
        valueMap.put("ip", CommonUtils.getAndroidID(mContext));
        valueMap.put("deviceType", Constant.DEVICE_TYPE);
        valueMap.put("clientId", CommonUtils.getAndroidID(mContext));

        String url = "http://www.radio-host.example/interface/api/accounts/account/AnonymousLogin?" + getUrlValue(valueMap);
        // Tagging with the activity lets its requests be cancelled together; the response reaches
        // the given listener as a string.
        OkGo.<String>post(url)
                .tag(mContext)
                .execute(okGoCallBackListener);
    }


    /**
     * 检测电话号码的正确与否
     *
     * @param tel 电话号码
     * @return true or false
     */
    public static boolean isTelPhone(String tel) {

        // Null gives false; otherwise String.matches needs the whole string to fit the phone
        // pattern.
        if (null == tel) {
            return false;
        }
        if (tel.matches(Constant.REGEX_TEL_PHONE)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检测密码是否合法
     *
     * @param pwd 密码
     * @return true or false
     */
    public static boolean isPassword(String pwd) {
        // Accepts 6 to 12 characters drawn from digits, letters and the listed punctuation. The
        // two lookaheads reject strings made only of digits or only of letters, so "abc123" passes
        // while "123456" and "abcdef" fail.
        String type = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z!@#$%\\^&*(){}" +
                "\\[\\]+-=|;:'<,>.?/]{6,12}$";
        Pattern regex = Pattern.compile(type);
        Matcher matcher = regex.matcher(pwd);
        return matcher.matches();
    }

    /**
     * 创建toast
     *
     * @param mActivity 上下文环境
     */
    public static void showToast(Activity mActivity, final String message) {
        // The toast is built once, with the application context, but a new layout is inflated and
        // attached on every call.
        if (mToast == null) {
            mToast = new Toast(mActivity.getApplicationContext());
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        RelativeLayout mToastView = (RelativeLayout) LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.view_toast, null);
        MongolianTextView mTextView = mToastView.findViewById(R.id.mTvToastMsg);

        // Prefixing with "" turns a null message into the text "null".
        mTextView.setText("" + message);
        mToast.setView(mToastView);
        mToast.show();
    }

    /**
     * 获取当前时间
     */
    public static String getNowTime() {
        // A new formatter per call uses the default locale and time zone and gives, for example,
        // "2000-01-31 13:05:09"-shaped text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * 检测是否全为蒙古文
     *
     * @param str 待检测的字符
     * @return true：全部为蒙文；false：含有英再或中文
     */
    public static boolean isMongolian(String str) {

        if (TextUtils.isEmpty(str)) {
            return false;
        }

        boolean flag = true;

        for (int i = 0; i < str.length(); i++) {
            String mStr = String.valueOf(str.charAt(i));
            // Every character is tested with no early exit; one match against either pattern makes
            // the result false. Characters that match neither pattern leave it true.
            if (mStr.matches(Constant.REGEX_ENGLISH) || mStr.matches(Constant.REGEX_CHINESE)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 获取整个软件版本号
     */
    public static int getVersionCode(Context context) {
        PackageManager mPackageManager;
        mPackageManager = context.getPackageManager();
        try {
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            // Returns the installed versionCode, or -1 if the package lookup throws
            // NameNotFoundException.
            return mPackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 语言创建资讯详情页面的intent
     */
    public static void turnNewsDetails(Activity mActivity, NewsDetailsParcelable newsDetailsParcelable) {
        // The parcelable is stored under "newsDetailsKey", so the detail activity must read the
        // same key.
        Intent mIntent = new Intent(mActivity, NewsDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("newsDetailsKey", newsDetailsParcelable);
        mIntent.putExtras(bundle);
        mActivity.startActivity(mIntent);
    }

    /**
     * 获取每个字符的像素数
     */
    public static int[] getCharHeight() {
        // Builds a new array on each call, so a caller may change its copy without affecting
        // others.
        int[] charHeight = {5, 17, 5, 9, 5, 7, 4, 4, 5, 9, 2, 7, 11, 7, 8, 6, 8, 8, 10, 10, 8, 8, 10, 9, 8, 8, 13, 13, 13, 13, 10, 5, 5, 5, 5, 4, 4, 8, 8, 5, 5, 7, 9, 14, 7, 14, 3, 3, 9, 7, 6, 4, 6, 2, 5, 5, 2, 2, 5, 2, 7, 5, 6, 6, 5, 5, 2, 2, 2, 7, 7, 4, 5, 5, 3, 3, 3, 6, 3, 7, 9, 5, 3, 3, 7, 5, 5, 7, 9, 5, 3, 3, 7, 5, 5, 10, 8, 11, 5, 6, 6, 3, 3, 9, 7, 7, 5, 5, 10, 8, 11, 5, 6, 6, 3, 3, 9, 7, 7, 5, 5, 10, 9, 6, 5, 4, 4, 4, 4, 6, 6, 2, 2, 2, 2, 7, 5, 6, 6, 2, 2, 4, 2, 5, 7, 4, 2, 5, 4, 2, 5, 4, 2, 5, 6, 6, 4, 4, 6, 6, 3, 3, 5, 5, 5, 5, 3, 3, 5, 2, 2, 4, 4, 6, 6, 4, 6, 6, 3, 5, 6, 5, 5, 3, 5, 2, 5, 3, 4, 4, 4, 5, 2, 2, 2, 4, 4, 4, 3, 3, 2, 5, 5, 5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 9, 5, 5, 5, 5, 5, 5, 9, 8, 5, 7, 5, 8, 5, 3, 3, 3, 8, 4, 5, 4, 3, 4, 3, 4, 4, 4, 4, 3, 3, 3, 5, 6, 4, 5, 4, 2, 5, 4, 2, 5, 4, 3, 5, 4, 3, 5, 4, 3, 4, 4, 3, 5, 6, 9, 6, 5, 8, 5, 9, 8, 5, 7, 7, 10, 9, 8, 7, 5, 9};
        return charHeight;
    }
}
