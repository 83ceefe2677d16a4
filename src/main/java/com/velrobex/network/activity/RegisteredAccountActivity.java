/*
 * Registers a new account: the phone number and both passwords are typed into native fields, and
 * the nickname is typed into a WebView page loaded from app assets. Tapping register asks that
 * page to run its gettitletext script, and the text that arrives in JsMonitorListener.setTitle is
 * checked along with the native fields, in a fixed order, stopping at the first failure with a
 * toast. When every check passes, a session key is requested first, and
 * RegisterOkGoCallBackListener carries the phone, password and nickname into the registration post
 * that follows. A success code closes the screen; any other code shows the server's message.
 */
package com.velrobex.network.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.RegisterBean;
import com.velrobex.network.bean.SessionKeyBean;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.ProgressDialog;
import com.velrobex.network.view.TelEditText;
import com.velrobex.network.view.widgets.widget.MongolianTextView;

/**
 * 注册账号
 */

public class RegisteredAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hosts the nickname input page; its text reaches this activity through the JavaScript bridge
     * rather than through a native getter.
     */
    private WebView mWvNickName;
    private TelEditText mTetUserName;
    private EditText mEtPassword, mEtConfirmPassword;

    private RelativeLayout mRlMale, mRlFemale, mRlRegister;
    private MongolianTextView mTvMale, mTvFemale;

    /**
     * Sent as a form field in the registration post; initGender rewrites it on each gender tap.
     */
    private String mGender = "";

    @Override
    protected void initView() {
        mTetUserName = findViewById(R.id.mTetUserName);
        mEtPassword = findViewById(R.id.mEtPassword);
        mEtConfirmPassword = findViewById(R.id.mEtConfirmPassword);
        mWvNickName = findViewById(R.id.mWvNickName);

        mRlRegister = findViewById(R.id.mRlRegister);

        mRlMale = findViewById(R.id.mRlMale);
        mRlFemale = findViewById(R.id.mRlFemale);

        mTvMale = findViewById(R.id.mTvMale);
        mTvFemale = findViewById(R.id.mTvFemale);
    }

    @Override
    protected void initData() {
        TitleUtils.setOnClickBack(mActivity);
        TitleUtils.setTitleName(mActivity, getResources().getString(R.string.register_account));

        mRlRegister.setOnClickListener(this);

        mRlMale.setOnClickListener(this);
        mRlFemale.setOnClickListener(this);
        initNickName();
    }

    /**
     * JavaScript must be enabled for the page's own scripts and for the later javascript: calls
     * from onClick; the bridge object is registered under the name android, so page scripts reach
     * setTitle as android.setTitle.
     */
    private void initNickName() {
        mWvNickName.getSettings().setJavaScriptEnabled(true);
        mWvNickName.loadUrl("file:///android_asset/www/edittext_register.html");
        mWvNickName.addJavascriptInterface(new JsMonitorListener(), "android");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register_account;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mRlMale:
                initGender(true);
                break;
            case R.id.mRlFemale:
                initGender(false);
                break;
            case  R.id.mRlRegister:
                // Registration does not start here: this only runs the page's gettitletext script,
                // and validation and the network calls happen in JsMonitorListener.setTitle once
                // it receives the page's text.
                mWvNickName.loadUrl("javascript:gettitletext()");
                break;
        }
    }

    /**
     * Only restyles the two round buttons: the chosen one gets the blue oval with white text and
     * the other the plain oval with dark blue text, so one of them looks selected after any tap.
     */
    private void initGender(boolean male) {
        if(male){
            mRlMale.setBackgroundResource(R.drawable.oval_blue);
            mTvMale.setTextColor(getResources().getColor(android.R.color.white));
            mRlFemale.setBackgroundResource(R.drawable.oval_write);
            mTvFemale.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
            mGender = "";
        }else{
            mRlMale.setBackgroundResource(R.drawable.oval_write);
            mTvMale.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
            mRlFemale.setBackgroundResource(R.drawable.oval_blue);
            mTvFemale.setTextColor(getResources().getColor(android.R.color.white));
            mGender = "";
        }
    }


    /**
     * Bridge object exposed to the page; only its methods marked with JavascriptInterface can be
     * called from script.
     */
    class JsMonitorListener {
        /**
         * Receives the nickname text and runs the registration checks; phone and passwords are
         * read from the native fields at this moment, so they reflect what was typed when the call
         * arrives.
         */
        @JavascriptInterface
        public void setTitle(String title) {
            //这里写注册逻辑

            String userName = mTetUserName.getTelString();
            String pwd = mEtPassword.getText().toString();
            String confirmPwd = mEtConfirmPassword.getText().toString();

            // The phone check comes first; an empty value or one CommonUtils.isTelPhone rejects
            // stops here with a toast, and no later check runs.
            if (TextUtils.isEmpty(userName) || !CommonUtils.isTelPhone(userName)) {
                CommonUtils.showToast(mActivity, "\u182d\u1820\u1837 \u1824\u1832\u1820\u1830\u1824\u1828 \u1828\u1823\u182e\u1827\u1837\u202f\u1822 \u182a\u1824\u1837\u1824\u182d\u1824");
                return;
            }
            if (TextUtils.isEmpty(pwd)) {
                CommonUtils.showToast(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1823\u1837\u1823\u182d\u1824\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
                return;
            }

            // Length is tested before the format rule, so a short password gets its own message; a
            // five-character password stops here even if isPassword would accept its characters.
            if (pwd.length() < 6) {
                CommonUtils.showToast(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1835\u1822\u1837\u182d\u1824\u182d\u1820\u1828 \u1823\u1837\u1823\u1828\u1832\u1824 \u1832\u1823\u182d\u180e\u1820 \u1828\u1822 \u1823\u182c\u1823\u1837 \u182a\u1820\u1836\u1822\u1835\u1824 \u182a\u1823\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
                return;
            }
            if (!CommonUtils.isPassword(pwd)) {
                CommonUtils.showToast(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820 \u1832\u1821\u182e\u1833\u1821\u182d\u1832\u1826 \u1828\u1822 \u1833\u1820\u1829\u1834\u1822 \u1832\u1826\u180b\u182d\u1826\u182e \u182a\u1823\u182f\u182c\u1823\u1837");
                return;
            }
            // Exact, case-sensitive comparison with the confirm field; any difference, including a
            // trailing space, fails.
            if (!pwd.equals(confirmPwd)) {
                CommonUtils.showToast(mActivity, "\u182c\u1823\u1836\u1820\u1837 \u1824\u1833\u1820\u182d\u180e\u1820 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1828\u1822\u182d\u1821\u1833\u1826\u182f \u1826\u182c\u1821\u1822");
                return;
            }

            // The nickname is checked last, after all native fields; it must be non-empty and pass
            // CommonUtils.isMongolian.
            if (TextUtils.isEmpty(title)) {
                CommonUtils.showToast(mActivity, "\u1828\u1821\u1837\u180e\u1821 \u1823\u1837\u1823\u182d\u1824\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
                return;
            }
            if (!CommonUtils.isMongolian(title)) {
                CommonUtils.showToast(mActivity, getString(R.string.text_not_chinese_letter));
                return;
            }

            // The loading dialog appears before the session key request; the registration post is
            // chained from the key callback rather than started here.
            ProgressDialog.showLoading(mActivity);
            CommonUtils.getSessionKey(mActivity, new RegisterOkGoCallBackListener(userName,pwd,title));

        }
    }


    /**
     * Holds the validated phone, password and nickname until the session key arrives, then sends
     * them in the registration post.
     */
    private class RegisterOkGoCallBackListener extends OkGoCallBackListener {

        private String userName,password,nickName;

        public RegisterOkGoCallBackListener(String userName,String password, String nickName) {
            this.userName = userName;
            this.password = password;
            this.nickName = nickName;
        }

        @Override
        public void onSuccess(String s) {
            SessionKeyBean keyBean = JsonUtils.parseJsonToBean(s,SessionKeyBean.class);
            // A response that does not parse into SessionKeyBean ends the flow with no post and no
            // message.
            if(keyBean != null){
                // The phone number is sent both as Phone and as TrueName, and the nickname as
                // UserName; tagging with the activity ties the request to that tag in OkGo.
                OkGo.<String>post("https://www.mobile-portal.example/interface/api/Users/api/UserRegistration")
                        .tag(RegisteredAccountActivity.this)
                        .params("sessionKey",keyBean.getSessionKey())
                        .params("Phone",userName)
                        .params("Password",password)
                        .params("",mGender)
                        .params("UserName",nickName)
                        .params("TrueName",userName)
                        .execute(new OkGoCallBackListener() {
                            @Override
                            public void onSuccess(String s) {
                                RegisterBean registerBean = JsonUtils.parseJsonToBean(s,RegisterBean.class);
                                if(registerBean != null){
                                    // Only code "1" counts as success and closes the screen; any
                                    // other code shows the server's message, and a body that fails
                                    // to parse does nothing.
                                    if("1".equals(registerBean.getCode())){
                                        CommonUtils.showToast(mActivity,"");
                                        finish();
                                    }else{
                                        ToastUtils.showToast(registerBean.getMessage());
                                    }
                                }
                            }
                        });
            }
        }
    }

}
