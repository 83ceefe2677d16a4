/*
 * Adapts OkGo's string callback so that success and error both first hide the shared loading
 * dialog. Subclasses then get the raw body through onSuccess(String), or an optional no-argument
 * onError().
 */
package com.velrobex.network.http;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.view.ProgressDialog;

public abstract class OkGoCallBackListener extends StringCallback {
    @Override
    public void onSuccess(Response<String> response) {
        ProgressDialog.stopLoading();
        onSuccess(response.body());
    }

    @Override
    public void onError(Response<String> response) {
        LogUtils.e("网络请求失败", response.body());
        ProgressDialog.stopLoading();
        onError();
    }

    public abstract void onSuccess(String response);

    /**
     * Empty by default, so subclasses override it only when they handle failures.
     */
    public void onError() {

    }
}
