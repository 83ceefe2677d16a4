/*
 * Shared string constants in one interface: a preferences file name, regular expressions, and key
 * and type strings. Each character-class pattern matches exactly one character, whether Chinese,
 * English letter, Mongolian script (with the narrow no-break space U+202F), digit, or the English,
 * digit and Mongolian mix. The phone pattern needs a leading 1, then one of 3, 4, 5, 7 or 8, then
 * nine digits, eleven digits in all.
 */
package com.velrobex.network.global;

public interface Constant {


    /**
     * sharedPreferences文件名
     */
    String SP_NAME = "RadioNetworkSPContent";

    /**
     * 中文正则表达式
     */
    String REGEX_CHINESE = "[\u4e00-\u9fa5]";

    /**
     * 英文正则表达式
     */
    String REGEX_ENGLISH = "[a-zA-Z]";

    /**
     * 蒙文正则表达式
     */
    String REGEX_MONGOLIAN = "[\u1820-\u18AA\u202F]";

    /**
     * 英文、数字、蒙文正则表达式
     */
    String REGEX_ENGLISH_NUMBER_MONGOLIAN = "[a-zA-Z0-9\u1820-\u18AA\u202F]";

    /**
     * 手机号正则表达式
     */
    String REGEX_TEL_PHONE = "[1][34578]\\d{9}";

    /**
     * 数字
     */
    String REGEX_NUMBER = "[0-9]";

    /**
     * Key names for user and login state follow; each constant's value is the literal key text, so
     * only the string value matters to whatever reads it.
     */
    String USER_ID = "userID";

    String USER_NAME = "userName";

    String USER_PASSWORD = "userPassword";

    String SESSION_KEY = "sessionKey";

    String IS_LOGIN_SUCCESS = "isLoginSuccess";

    String ID = "id";

    String P_ID = "PID";

    String ITEM_ID = "ItemID";

    String MODULE_ID = "ModuleID";


    String NEWS_TYPE = "newsType";

    String NEWS_ID = "newsId";

    String TITLE_NAME = "titleName";

    String NEWS_DETAILS_KEY = "newsDetailsKey";

    String NEWS_CONTENT_URL = "newsContentUrl";

    String SERVICE_URL = "serviceUrl";

    String LIVE_URL = "liveUrl";


    String VIDEO_PLAY = "VedioPlay";

    String AUDIO_PLAY = "AudioPlay";

    String AUDIO = "Audio";

    String VEDIO = "Video";

    String AM_VIEW = "AMView";

    String IS_SHARE = "isShare";

    String DEVICE_TYPE = "1";

    /**
     * Type tags are compared as exact, case-sensitive text, so "vedio" here is not equal to the
     * "Video" value of VEDIO.
     */
    String TYPE_VIDEO = "vedio";

    String TYPE_VIDEO_ALBNUM = "vedioalbum";

    String TYPE_AUDIO = "audio";

    String TYPE_AUDIO_ALBNUM = "audioalbum";
}
