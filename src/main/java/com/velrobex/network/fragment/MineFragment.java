/*
 * Shows the user-center menu and switches its last row between login and logout based on the
 * stored isLoginSuccess flag. setView reads that flag into isLogin and sets the label and the
 * change-password row. It runs in initData, whenever the fragment becomes visible, and when a
 * screen started with request code 1 returns result 1. Logging out asks for confirmation and then
 * posts the logout request. A reply with code "1" clears the stored user ID and session key and
 * turns the views back to the logged-out state.
 */
package com.velrobex.network.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.activity.ChangePasswordActivity;
import com.velrobex.network.activity.CollectionListActivity;
import com.velrobex.network.activity.LoginActivity;
import com.velrobex.network.base.BaseFragment;
import com.velrobex.network.bean.LogoutBean;
import com.velrobex.network.global.Constant;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.VerticalAlertDialog;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

/**
 * 用户中心
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlCollection, mRlChangePassword, mRlLoginOrLogout;
    private MongolianTextView mTvLoginOrLogout;

    /**
     * Cached copy of the stored flag, read by onClick to choose between logout and login. setView
     * or the logout reply must refresh it whenever the flag changes.
     */
    private boolean isLogin;

    @Override
    public void initView() {
        mRlCollection = mView.findViewById(R.id.mRlCollection);
        mRlChangePassword = mView.findViewById(R.id.mRlChangePassword);
        mRlLoginOrLogout = mView.findViewById(R.id.mRlLoginOrLogout);
        mTvLoginOrLogout = mView.findViewById(R.id.mTvLoginOrLogout);
    }

    @Override
    public void initData() {
        setView();
        mRlCollection.setOnClickListener(this);
        mRlChangePassword.setOnClickListener(this);
        mRlLoginOrLogout.setOnClickListener(this);
    }

    /**
     * Re-reads the stored flag each time this fragment becomes visible, so a change made while it
     * was hidden shows when it comes back.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            setView();
        }
    }

    private void setView() {
        isLogin = SharedPreUtils.getBoolean(mActivity, "isLoginSuccess");
        if (isLogin) {
            mTvLoginOrLogout.setText(getString(R.string.text_logout));
            mRlChangePassword.setVisibility(View.VISIBLE);
        } else {
            mTvLoginOrLogout.setText(getString(R.string.text_login));
            mRlChangePassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mRlCollection:
                turnToAct(CollectionListActivity.class, false);
                break;
            case R.id.mRlChangePassword:
                // Both screens are started with request code 1. onActivityResult checks that code
                // together with result code 1 before re-reading the login state.
                turnActForResult(ChangePasswordActivity.class, 1);
                break;
            case R.id.mRlLoginOrLogout:
                if (isLogin) {
                    clickQuitLanding();
                } else {
                    turnActForResult(LoginActivity.class, 1);
                }
                break;
        }
    }

    /**
     * 点击退出登录按钮提醒
     */
    private void clickQuitLanding() {
        new VerticalAlertDialog(mActivity).builder().setCancelable(false).setMsg(mActivity.getString(R.string.exit_amount)).setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag is set to false before the request goes out, so the device
                // counts as logged out locally even if no reply comes. isLogin and the views
                // change only when the reply has code "1".
                valueMap = CommonUtils.getValueMap();
                valueMap.put("phone", SharedPreUtils.getString(mActivity, "userName"));
                valueMap.put("deviceType", Constant.DEVICE_TYPE);
                valueMap.put("clientId", CommonUtils.getAndroidID(mActivity));
                SharedPreUtils.putBoolean(mActivity, "isLoginSuccess", false);
                // This request is tagged with the activity, not with this fragment as the list
                // requests are.
                OkGo.<String>post("http://www.media-portal.example/interface/api/accounts/account/logout?" + CommonUtils.getUrlValue(valueMap))
                        .tag(mActivity)
                        .execute(mOkGoCallBackListener);
            }
        }).show();
    }

    private OkGoCallBackListener mOkGoCallBackListener = new OkGoCallBackListener() {
        @Override
        public void onSuccess(String response) {
            LogoutBean logoutBean = JsonUtils.parseJsonToBean(response, LogoutBean.class);
            if (logoutBean == null) return;
            // Only code "1" counts as success: the stored user ID becomes -1 and the session key
            // is emptied. Any other code just shows the server's message.
            if ("1".equals(logoutBean.getCode())) {
                isLogin = false;
                CommonUtils.showToast(mActivity, "ᠠᠮᠵᠢᠯᠲᠠ ᠭᠠᠷᠬᠤ");
                SharedPreUtils.putBoolean(mActivity, "isLoginSuccess", false);
                SharedPreUtils.putInteger(mActivity, "userID", -1);
                SharedPreUtils.putString(mActivity, "sessionKey", "");
                mRlChangePassword.setVisibility(View.GONE);
                mTvLoginOrLogout.setText(getString(R.string.text_login));
            } else {
                ToastUtils.showToast(logoutBean.getMessage());
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            setView();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_mine;
    }
}
