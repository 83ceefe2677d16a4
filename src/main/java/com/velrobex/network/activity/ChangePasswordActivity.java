/*
 * Lets the signed-in user change their password. The stored user name is shown split into groups.
 * A tap on the change row checks the three fields in turn, and only if all pass does it post the
 * old and new passwords with the session key. On a success code the stored password and login flag
 * are cleared, a message is shown, result 1 is set and the screen closes. The oldPassword and
 * password fields carry the checked values from clickChangePassword into initChangePassword.
 */
package com.velrobex.network.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.velrobex.network.R;
import com.velrobex.network.base.BaseActivity;
import com.velrobex.network.bean.ChangePasswordBean;
import com.velrobex.network.global.Constant;
import com.velrobex.network.http.OkGoCallBackListener;
import com.velrobex.network.util.CommonUtils;
import com.velrobex.network.util.JsonUtils;
import com.velrobex.network.util.LogUtils;
import com.velrobex.network.util.SharedPreUtils;
import com.velrobex.network.util.TitleUtils;
import com.velrobex.network.util.ToastUtils;
import com.velrobex.network.view.ProgressDialog;

/**
 * @desc 更改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView mTvUserName;
    private EditText mEtOldPassword;
    private EditText mEtPassword;
    private EditText mEtConfirmPassword;
    private RelativeLayout mRlChangePassword;
    /** 用户名 */
    private String mUserName;
    /**
     * Written by clickChangePassword and read by initChangePassword when building the request
     * body.
     */
    private String password;
    private String oldPassword;
    
    @Override
    protected void initView() {
        mTvUserName = findViewById(R.id.mTvUserName);
        mEtOldPassword = findViewById(R.id.mEtOldPassword);
        mEtPassword = findViewById(R.id.mEtPassword);
        mEtConfirmPassword = findViewById(R.id.mEtConfirmPassword);
        mRlChangePassword = findViewById(R.id.mRlChangePassword);
    }
    
    @Override
    protected void initData() {
        // mUserName is also sent as the Phone query value in initChangePassword.
        mUserName = SharedPreUtils.getString(mActivity, "userName");
        TitleUtils.setTitleName(mActivity, "\u1828\u1822\u182d\u1824\u1834\u1820\n\u183a\u1823\u1833\u180b\n\u1835\u1820\u1830\u1820\u182c\u1824");
        TitleUtils.setOnClickBack(mActivity);
        // The raw name is shown first and is replaced by the grouped form below whenever it is
        // non-empty.
        mTvUserName.setText(mUserName);
        if(!TextUtils.isEmpty(mUserName)){
            // The name is cut into the first 3 characters, the next 4 and the rest, so
            // "abcdefghijk" is shown as "abc defg hijk".
            String text1 = mUserName.substring(0, 3);
            String text2 = mUserName.substring(3, 7);
            String text3 = mUserName.substring(7);
            mTvUserName.setText(text1+" "+text2+" "+text3);
        }
        mRlChangePassword.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mRlChangePassword) {
            clickChangePassword();
        }
    }
    
    private void clickChangePassword() {
        oldPassword = mEtOldPassword.getText().toString();
        password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();
        // Checks run in order and the first failure shows its toast and stops. An old password of
        // "12345" reports only the first message, even if the other fields are also invalid.
        if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
            CommonUtils.showToast(mActivity, "\u1824\u1824\u182f\u202f\u1824\u1828 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182a\u1824\u1837\u1824\u182d\u1824");
        } else if (TextUtils.isEmpty(password) || password.length() < 6) {
            CommonUtils.showToast(mActivity, "\u1830\u1822\u1828\u180e\u1821 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u182c\u1821\u182f\u182a\u1821\u1837\u1822\u202f\u1836\u1822\u1828 \u182a\u1824\u1837\u1824\u182d\u1824\u1833\u1820\u182f");
        } else if (oldPassword.equals(password)) {
            CommonUtils.showToast(mActivity, "\u1830\u1822\u1828\u180e\u1821 \u182c\u1820\u182d\u1824\u1834\u1822\u1828 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1820\u1833\u1820\u182f\u1822 \u182a\u1820\u1836\u1822\u182f\u182d\u1820\u1835\u1824 \u182a\u1823\u182f\u182c\u1824 \u1826\u182d\u1821\u1822");
        } else if (password.equals(confirmPassword)) {
            initChangePassword();
        } else {
            CommonUtils.showToast(mActivity, "\u182c\u1823\u1836\u1820\u1837 \u1824\u1833\u1820\u182d\u180e\u1820 \u1828\u1822\u182d\u1824\u1834\u1820 \u183a\u1823\u1833\u180b \u1828\u1822\u182d\u1821\u1833\u1826\u182f \u1826\u182c\u1821\u1822");
        }
    }
    
    private void initChangePassword() {
        ProgressDialog.showLoading(mActivity);
        // valueMap, inherited from the base activity, is rebuilt here. Phone, device type and
        // client id go into the query string through getUrlValue, while the session key and both
        // passwords go in the POST body.
        valueMap = CommonUtils.getValueMap();
        valueMap.put("Phone", mUserName);
        valueMap.put("deviceType", Constant.DEVICE_TYPE);//设备类型 1：Android
        valueMap.put("clientId", CommonUtils.getAndroidID(mActivity));
        LogUtils.e("链接", "https://www.media-portal.example/interface/api/Admin/api/UpdateUserPassWord?");
        OkGo.<String>post("https://www.media-portal.example/interface/api/Admin/api/UpdateUserPassWord?" + CommonUtils.getUrlValue(valueMap)).tag(this)
                .params("sessionKey", SharedPreUtils.getString(mActivity, "sessionKey"))
                .params("OldPassword", oldPassword)
                .params("NewPassword", password)
                .execute(new OkGoCallBackListener() {
                    @Override
                    public void onSuccess(String response) {
                        ChangePasswordBean changePasswordBean = JsonUtils.parseJsonToBean(response, ChangePasswordBean.class);
                        // A response that cannot be parsed is dropped without any message.
                        if(changePasswordBean == null){
                            return;
                        }
                        // The code is compared as the string "1", and calling equals on the
                        // literal tolerates a null code.
                        if ("1".equals(changePasswordBean.getCode())) {
                            // Clearing the stored password and setting isLoginSuccess to false
                            // marks the account as signed out in preferences.
                            SharedPreUtils.putString(mActivity, "userPassword", "");
                            SharedPreUtils.putBoolean(mActivity, "isLoginSuccess", false);
                            CommonUtils.showToast(mActivity, "\u1820\u182e\u1835\u1822\u182f\u1832\u1820 \u202f\u1833\u1824 \u1835\u1820\u1830\u1820\u182a\u1824\u1837\u1822 \u1823\u1837\u1823\u182d\u1824\u182f\u182c\u1824\n\u1833\u1820\u182c\u1822\u1828 \u182c\u1820\u182d\u1824\u1837\u1820\u1836\u202f\u1833\u1824 \u182d\u1820\u1837\u182c\u1824");
                            // Result code 1 tells the launching activity that the change went
                            // through before this screen finishes.
                            setResult(1);
                            finish();
                        }else {
                            // For any other code the server's own message is shown and the screen
                            // stays open for another try.
                            ToastUtils.showToast(changePasswordBean.getMessage());
                        }
                    }
                });
    }
    
    @Override
    protected int setContentView() {
        return R.layout.activity_change_password;
    }
}
