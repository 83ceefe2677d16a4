// Stand-in for OkGo's callback base type (the common supertype of StringCallback and FileCallback,
// which the app never names). Written from the app's @Override signatures.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

@SuppressWarnings("rawtypes")
public abstract class Callback<T> {

    /**
     * 请求发出前，主线程
     */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /**
     * HTTP 状态码小于 400，主线程
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * 状态码 >= 400、网络失败或地址不合法，主线程
     */
    public abstract void onError(Response<T> response);

    /**
     * 下载进度，主线程
     */
    public void downloadProgress(Progress progress) {
    }

    /**
     * 在工作线程里把响应体转换成 T
     */
    public abstract T convert(okhttp3.Response response) throws Throwable;
}
