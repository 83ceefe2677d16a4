// Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request). Written from the app's call
// sites: tag(..) returns the concrete request type, execute(..) runs the call on OkHttp
// asynchronously and delivers every callback on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Unlike OkGo, whose error response carries the exception and is followed by onFinish, a failure
 * here reaches onError only as a Response with a null body. The Throwable is only logged, and
 * there is no onFinish.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        // 随请求交给 OkHttp，OkGo.cancelTag 按它取消
        this.tag = tag;
        return (R) this;
    }

    /**
     * GET 或 POST：由子类把请求方法和请求体写进 builder
     */
    protected abstract void setMethod(okhttp3.Request.Builder builder);

    /**
     * 异步执行。
     */
    public void execute(Callback<T> callback) {
        final Callback cb = callback;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Request self = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onStart(self);
            }
        });

        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(targetUrl(url));
        if (httpUrl == null) {
            // 地址不合法（例如 ""）：不抛出，走 onError
            postError(handler, cb, new IllegalArgumentException("bad url: " + url));
            return;
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).tag(tag);
        setMethod(builder);
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, cb, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (code >= 400) {
                        postError(handler, cb, new IOException("HTTP " + code + " " + response.message()));
                        return;
                    }
                    // 在工作线程里把响应体转成 T（字符串或文件）
                    final Response result = new Response(cb.convert(response));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(result);
                        }
                    });
                } catch (Throwable t) {
                    postError(handler, cb, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void postError(Handler handler, final Callback cb, Throwable failure) {
        Log.w("OkGo", url, failure);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(new Response(null));
            }
        });
    }

    /**
     * 设置了 http.proxyHost 时，后端替身没有 TLS，https:// 改成 http:// 发出
     */
    private static String targetUrl(String url) {
        // Rewriting https to http when http.proxyHost is set is the stub's own step; OkGo sends
        // the URL as given.
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty() && url.regionMatches(true, 0, "https://", 0, 8)) {
            return "http://" + url.substring(8);
        }
        return url;
    }
}
