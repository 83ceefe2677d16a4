// Stand-in for OkGo's StringCallback (com.lzy.okgo.callback.StringCallback): hands the reply body
// to onSuccess as a String.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String convert(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
