// Stand-in for OkGo's PostRequest (com.lzy.okgo.request.PostRequest): a POST whose params are sent
// as a form body (application/x-www-form-urlencoded), in the order they were added.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final List<String> mKeys = new ArrayList<>();
    private final List<String> mValues = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, String value) {
        // 空值不进表单
        if (key != null && value != null) {
            mKeys.add(key);
            mValues.add(value);
        }
        return this;
    }

    public PostRequest<T> params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @Override
    protected void setMethod(okhttp3.Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < mKeys.size(); i++) {
            form.add(mKeys.get(i), mValues.get(i));
        }
        builder.post(form.build());
    }
}
