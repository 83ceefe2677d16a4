/*
 * Server endpoints as string constants. Most are built by appending a handler path to BASE_URL_IP,
 * and those ending in "?" expect query parameters appended directly; the home page one has no "?".
 * Groups cover article, audio and video details and lists, the home page, live broadcasts,
 * services, topics, rolling news, collections, comments, registration, login, logout, session key
 * and search. The video and audio list constants share one path, as do the two album list
 * constants. The live channel constants are complete playlist addresses on the live host rather
 * than paths off BASE_URL_IP.
 */
package com.velrobex.network.http;

public interface Url {


    /**
     * Root of the detail, list, user and search endpoints below. Because they are compile-time
     * constants, other classes inline the concatenated strings, so changing the root means
     * recompiling every class that uses them.
     */
    String BASE_URL_IP = "http://www.media-portal.example";

    String BASE_URL_VIDEO_IP = "http://video.media-portal.example";

    //直播地址
    String LIVE_BASE = "http://live.stream-host.example/";

    //文章详情
    String ARTICLE_DETAILS_URL =  BASE_URL_IP + "/mdls/am/aminfo.ashx?";

    //音频详情
    String AUDIO_DETAILS_URL =  BASE_URL_IP + "/mdls/media/audioinfo.ashx?";

    //视频详情
    String URL_VIDEO_DETAILS =  BASE_URL_IP + "/mdls/media/vedioinfo.ashx?";

    //文字列表
    String URL_TEXT_LIST =  BASE_URL_IP + "/mdls/am/amlist.ashx?";


    //点播详情
    String DEMAND_LIST_URL =  BASE_URL_IP + "/mdls/Medias/ListOfCollectNum.ashx?";

    //热门点播视频更多
    String URL_VIDEO_ALBUM_LIST =  BASE_URL_IP + "/mdls/Medias/MediasMore.ashx?";

    //热门点播视频更多
    String URL_VIDEO_LIST =  BASE_URL_IP + "/mdls/Media/MediaMore.ashx?";

    //热门点播更多
    String URL_AUDIO_LIST =  BASE_URL_IP + "/mdls/Media/MediaMore.ashx?";

    //热门点播音频更多
    String URL_AUDIO_ALBUM_LIST =  BASE_URL_IP + "/mdls/Medias/MediasMore.ashx?";

    //获取新闻管理数据
    String URL_NEWS_MANAGER =  BASE_URL_IP + "/mdls/am/ModulesInpage.ashx?";

    //首页数据
    String URL_HOME_PAGE = BASE_URL_IP + "/mdls/homepage.ashx";

    //查询直播详情
    String URL_LIVE_BROADCAST_DETAILS =  BASE_URL_IP + "/mdls/Broadcast/getsingle.ashx?";

    //进入页面加载直播列表
    String URL_LIVE_BROADCAST_IN =  BASE_URL_IP + "/mdls/broadcast/GetList.ashx?";

    //进入页面加载服务数据
    String URL_SERVICE =  BASE_URL_IP + "/mdls/EnhancedLinks/GetList.ashx?";

    //获取专题列表
    String URL_SPECIAL_MODULE_LIST =  BASE_URL_IP + "/mdls/artpages/GetTopics.ashx?";

    //获取滚动播报数据
    String  URL_WHEEL_PLANTING =  BASE_URL_IP + "/mdls/rollingPnews/rpn.ashx?";

    //获取收藏列表
    String  URL_COLLECTION_LIST =  BASE_URL_IP + "/interface/api/Users/api/GetCollectionByUserId?";

    //检查收藏
    String  URL_CHECK_COLLECTION =  BASE_URL_IP + "/interface/api/Users/api/CheckCollection?";

    //添加收藏
    String  URL_ADD_COLLECTION =  BASE_URL_IP + "/interface/api/Users/api/AddCollection?";

    //取消收藏
    String  URL_CANCEL_COLLECTION =  BASE_URL_IP + "/interface/api/Users/api/DeleteCollection?";

    //更改密码
    String  URL_CHANGE_PASSWORD =  BASE_URL_IP + "/interface/api/Admin/api/UpdateUserPassWord?";

    //添加评论
    String  URL_ADD_COMMENT =  BASE_URL_IP + "/interface/api/Users/api/AddMessage?";

    //获取评论
    String  URL_GET_COMMENT =  BASE_URL_IP + "/interface/api/Users/api/GetMessages?";

    //注册用户
    String  URL_REGISTERED_ACCOUNT =  BASE_URL_IP + "/interface/api/Users/api/UserRegistration?";

    //登录获取用户信息
    String  URL_LOGIN_ACCOUNT =  BASE_URL_IP + "/interface/api/accounts/account/login?";

    //退出登录
    String  URL_LOGOUT_ACCOUNT =  BASE_URL_IP + "/interface/api/accounts/account/logout?";

    //获取sessionKey
    String  URL_GET_SESSION_KEY =  BASE_URL_IP + "/interface/api/accounts/account/AnonymousLogin?";

    //搜索
    String  URL_SEARCH =  BASE_URL_IP + "/search/search.ashx?";


    //汉语综合广播
    String hanyuzongheguangbo = "http://live.stream-host.example/O8sbl8o/800/live.m3u8";
    //汉语综合：
    String hanyuzonghe = "http://live.stream-host.example/16XW47m/800/live.m3u8";
    //蒙语综合
    String mengyuzonghe = "http://live.stream-host.example/634d7Ls/800/live.m3u8";
    //蒙语综合广播
    String mengyuzongheguangbo = "http://live.stream-host.example/Jq1UY3q/800/live.m3u8";
    //曲艺评书
    String quyipingshu = "http://live.stream-host.example/md9fxEu/800/live.m3u8";
    //经济服务
    String jingjifuwu = "http://live.stream-host.example/skr9x4S/800/live.m3u8";
    //文体交通
    String wentijiaotong = "http://live.stream-host.example/fTqe3vm/800/live.m3u8";
    //城市生活
    String chengshishenghuo = "http://live.stream-host.example/Wwz5Rge/800/live.m3u8";

}
