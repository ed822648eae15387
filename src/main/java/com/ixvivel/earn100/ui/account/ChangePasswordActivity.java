/*
 * Changes the logged-in user's password after checking three input fields on the device. The
 * checks are: none empty, the new password at least 6 characters, and both new entries equal. It
 * then sends one signed request with result code 0. On success it ends the session and opens the
 * login screen. It clears the stored password but keeps the stored account, which LoginActivity
 * reads back to prefill the phone field.
 */
package com.ixvivel.earn100.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ToastUtil;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Looked up in loadData after onCreate sets the layout.
     */
    private EditText oldPwdEdit, newPwdEdit, newPwdAgainEdit;
    /**
     * Captured on each confirm tap and read by sendRequest4ChangePassword.
     */
    private String oldPassword, newPassword, newPasswordAgain;

    @Override
    protected final void initParams() {
    }

    @Override
    protected final void showMessage(final String msg, final int requestCode) {
        showIconToast(msg);
    }

    @Override
    protected final void onNavClick(final int id) {
        super.onNavClick(id);
        switch (id) {
            case R.id.act_change_password_btn_ok:
                // loadingFlags[0] is set by sendRequest4ChangePassword. While it is set, a tap
                // only shows a toast.
                if (loadingFlags[0]) {
                    showShortToast("正在修改密码，请稍后");
                } else {
                    oldPassword = oldPwdEdit.getText().toString().trim();
                    newPassword = newPwdEdit.getText().toString().trim();
                    newPasswordAgain = newPwdAgainEdit.getText().toString().trim();
                    // The checks run in this order, and only the first failing one is shown. For
                    // example, "abc" in both new fields fails the length check before the match
                    // check. The old password has no length rule.
                    if (TextUtils.isEmpty(oldPassword)) {
                        showIconToast("请输入密码");
                    } else if (TextUtils.isEmpty(newPassword)) {
                        showIconToast("请输入新密码");
                    } else if (TextUtils.isEmpty(newPasswordAgain)) {
                        showIconToast("请再次输入新密码");
                    } else if (newPassword.length() < 6) {
                        showIconToast("新密码不能少于6位");
                    } else if (!newPassword.equals(newPasswordAgain)) {
                        showIconToast("两次新密码不一致");
                    } else {
                        sendRequest4ChangePassword();
                    }
                }
                break;
        }
    }

    @Override
    protected final void showDataView(final String msg, final int requestCode) {
        super.showDataView(msg, requestCode);
        // Only the password and the login flag are cleared. UserAccount and UserInfo stay stored,
        // so LoginActivity still fills in the phone number.
        if (requestCode == 0) {//修改密码成功后直接退出登录
            ToastUtil.showToastLong(this, "密码修改成功，请重新登录");
            app.isLogin = false;
            prefs.setBooleanData("isLogin", false);
            prefs.setStringData("UserPassword", "");

            // The logout broadcast lets other receivers of this action react before the login
            // screen opens.
            sendBroadcast(new Intent("action_login_out_for_100earn"));
            ActivityNavigator.toLogin(ChangePasswordActivity.this);
            finish();
        }
    }

    @Override
    protected final void initViews() {

        titleText.setText("修改密码");
        titleRightIcon.setVisibility(View.INVISIBLE);


    }

    @Override
    protected final void loadData() {
        oldPwdEdit = (EditText) findViewById(R.id.act_change_password_edt_now);
        newPwdEdit = (EditText) findViewById(R.id.act_change_password_edt_new);
        newPwdAgainEdit = (EditText) findViewById(R.id.act_change_password_edt_new_again);

        setClickListenerById(R.id.act_change_password_btn_ok);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_change_password_layout);
        loadData();
    }

    /**
     * 发送修改密码请求
     */
    public void sendRequest4ChangePassword() {
        // This method has no guard of its own. The loadingFlags[0] check in onNavClick is what
        // prevents duplicate requests.
        loadingFlags[0] = true;
        showLoadingDialog();
        RequestParams params = new RequestParams();
        // Requires app.userInfo, so this screen depends on a logged-in session.
        params.put("uid", app.userInfo.uid);
        params.put("passwd", newPassword);
        params.put("oldpasswd", oldPassword);
        params = HttpClient.customSignRequestParamsYBZ(params);

        HttpClient.postCustomFixedParams(app.urlConfig.getAccountChangePasswordUrl(), params, 0, this);
    }
}
