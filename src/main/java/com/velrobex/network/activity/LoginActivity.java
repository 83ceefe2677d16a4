/*
 * Logs a user in by phone number and password and saves the session for the rest of the app. On
 * start it pre-fills the fields from the stored user name and password. A login tap validates both
 * fields locally and then posts them. On a success code it stores the session key, user id, a
 * logged-in flag, the name and either the password or an empty string, depending on the remember
 * box. It then returns result 1 to the caller and closes. The field values captured in clickLogin
 * are read again in initLogin when the response arrives.
 */
package com.velrobex.network.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.LoginBean;
import com.velrobex.network.global.Constant;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.TelEditText;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

/**
 * <p>Description:登录</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TelEditText mTetUserName;
    private EditText mEtPassword;
    private ImageButton mIbBack;
    private LinearLayout mLlRememberPassword;
    private CheckBox mCbRememberPassword;
    private MongolianTextView mTvRememberPassword;
    private String mUserName;
    private String mPassword;
    /**
     * Captured at the moment of the login tap, so toggling the box while the request is in flight
     * has no effect on what is stored.
     */
    private boolean isRememberPassword;

    @Override
    protected int setContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mTetUserName = findViewById(R.id.mTetUserName);
        mEtPassword = findViewById(R.id.mEtPassword);
        mIbBack = findViewById(R.id.mIbBack);
        mLlRememberPassword = findViewById(R.id.mLlRememberPassword);
        mCbRememberPassword = findViewById(R.id.mCbRememberPassword);
        mTvRememberPassword = findViewById(R.id.mTvRememberPassword);
    }

    @Override
    protected void initData() {
        initActivity();
        mIbBack.setOnClickListener(this);
        mLlRememberPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbBack:
                finish();
                break;
            case R.id.mLlRememberPassword:
                // Tapping anywhere on the row flips the box, and the label turns blue when it is
                // checked and black when it is not.
                mCbRememberPassword.setChecked(!mCbRememberPassword.isChecked());
                if (mCbRememberPassword.isChecked()) {
                    mTvRememberPassword.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                } else {
                    mTvRememberPassword.setTextColor(getResources().getColor(android.R.color.black));
                }
                break;
        }
    }

    /**
     * 点击登录
     *
     * @param v view
     */
    public void onLoginClick(View v) {
        switch (v.getId()) {
            case R.id.mRlLogin:
                clickLogin();
                break;
            case R.id.mTvRegisteredAccount:
                turnToAct(RegisteredAccountActivity.class, false);
                break;
        }
    }

    /**
     * 点击登陆
     */
    private void clickLogin() {
        // getTelString is used instead of the raw text, which initActivity fills with spaces
        // between digit groups.
        mUserName = mTetUserName.getTelString();//用户名
        mPassword = mEtPassword.getText().toString();//密码
        isRememberPassword = mCbRememberPassword.isChecked();
        // A request is sent only when all four checks pass; otherwise the else branch finds the
        // first failing check.
        if (!TextUtils.isEmpty(mUserName) && CommonUtils.isTelPhone(mUserName)
                && !TextUtils.isEmpty(mPassword) && CommonUtils.isPassword(mPassword)) {
            //登陆
            linkedLogin(mUserName, mPassword);
        } else {
            // Checks run in the same order as the condition above, and each one shows its own
            // fixed message and returns, so the user sees only one message at a time.
            if (TextUtils.isEmpty(mUserName)) {
                CommonUtils.showToast(mActivity, "\u1833\u1820\u1829\u1830\u1820\u1828\u202f\u1833\u1824 \u1823\u1837\u1823\u182d\u1824\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
                return;
            }
            if (!CommonUtils.isTelPhone(mUserName)) {
                CommonUtils.showToast(mActivity, "\u1828\u1823\u182e\u1827\u1837 \u182a\u1824\u1837\u1824\u182d\u1824");
                return;
            }
            if (TextUtils.isEmpty(mPassword)) {
                CommonUtils.showToast(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1823\u1837\u1823\u182d\u1824\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
                return;
            }
            // Besides isPassword, this branch also reports passwords shorter than six characters.
            if (!CommonUtils.isPassword(mPassword) || mPassword.length() < 6) {
                CommonUtils.showToast(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182a\u1824\u1837\u1824\u182d\u1824");
                return;
            }
        }
    }

    /**
     * 用户登录
     *
     * @param userName 用户名称
     * @param password 用户密码
     */
    private void linkedLogin(String userName, String password) {
        // Phone, device type and the device's Android ID go in the query string, while the
        // password goes in the POST body.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("phone", userName);
        valueMap.put("deviceType", Constant.DEVICE_TYPE);
        valueMap.put("clientId", CommonUtils.getAndroidID(mActivity));
        //Loading动画
        ProgressDialog.showLoading(mActivity);
        OkGo.<String>post("https://www.portal-host.example/interface/api/accounts/account/login?" + CommonUtils.getUrlValue(valueMap))
                .tag(this)
                .params("hashedPassword", password)
                .execute(new OkGoCallBackListener() {
                    @Override
                    public void onSuccess(String s) {
                        // 响应中含有sessionKey，不记录响应内容
                        LogUtils.e("登陆成功", "response received");
                        // An unparsable body returns quietly; the loading dialog is left to the
                        // shared callback.
                        LoginBean loginBean = JsonUtils.parseJsonToBean(s, LoginBean.class);
                        if (loginBean == null) {
                            return;
                        }
                        initLogin(loginBean);

                    }
                });
    }

    private void initLogin(LoginBean loginBean) {
        // Code "1" means success; anything else shows the server's message and keeps the screen
        // open.
        if ("1".equals(loginBean.getCode())) {
            SharedPreUtils.putString(mContext, "sessionKey", loginBean.getResult().getSessionKey());
            SharedPreUtils.putInteger(mContext, "userID", loginBean.getResult().getUserId());
            SharedPreUtils.putBoolean(mContext, "isLoginSuccess", true);
            SharedPreUtils.putString(mContext, "userName", mUserName);
            // An empty string is stored when remembering is off, so the isEmpty check in
            // initActivity skips pre-filling the password next time.
            if (isRememberPassword) {
                SharedPreUtils.putString(mContext, "userPassword", mPassword);
            } else {
                SharedPreUtils.putString(mContext, "userPassword", "");
            }
            // Result code 1 lets the calling screen know that the login succeeded.
            setResult(1);
            finish();
        } else {
            ToastUtils.showToast(loginBean.getMessage());
        }
    }

    /**
     * 初始化界面
     */
    private void initActivity() {
        mUserName = SharedPreUtils.getString(mContext, "userName");
        mPassword = SharedPreUtils.getString(mContext, "userPassword");
        if (!TextUtils.isEmpty(mUserName)) {
            // The stored name is split 3-4-rest for display, e.g. "13800001111" becomes "138 0000
            // 1111"; this needs at least seven characters, which a name saved after a successful
            // login has.
            String mOne = mUserName.substring(0, 3);
            String mTwo = mUserName.substring(3, 7);
            String mThree = mUserName.substring(7);
            mTetUserName.setText(mOne + " " + mTwo + " " + mThree);
        }
        if (!TextUtils.isEmpty(mPassword)) {
            mEtPassword.setText(mPassword);
        }
    }

}
