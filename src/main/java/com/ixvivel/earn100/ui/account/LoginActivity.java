/*
 * Logs the user in with a phone number and password. It prefills both fields from values stored
 * through SecretCodec by an earlier login or registration. Input is checked on the device and sent
 * as one signed request with result code 0. On success showDataView parses the returned JSON into
 * app.userInfo and stores the encoded response, account and password. It then broadcasts the
 * login, registers a push alias from the uid, starts three background services and finishes with
 * RESULT_OK.
 */
package com.ixvivel.earn100.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.earn100.service.AutoGetUserInfoService;
import com.ixvivel.earn100.service.GetCommonSettingService;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ValidateUtils;
import com.ixvivel.libs.views.ClearEditText;
import com.tencent.android.tpush.XGPushManager;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Filled in loadData, which onCreate calls after setting the layout.
     */
    private ClearEditText phoneEdit, pwdEdit;
    /**
     * Hold the prefilled values until a tap overwrites them from the fields. showDataView reads
     * them to store the credentials that were actually sent.
     */
    private String phone, password;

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
            case R.id.act_login_btn_ok:
                phone = phoneEdit.getText().toString().trim();
                password = pwdEdit.getText().toString().trim();
                // Unlike the other account screens, input is checked before the pending-request
                // check. A tap with bad input while a login is in flight therefore shows the input
                // error rather than the wait message.
                if (TextUtils.isEmpty(phone)) {
                    showIconToast("请输入手机号码");
                    break;
                }
                if (!ValidateUtils.isMobileNO(phone)) {
                    showIconToast("手机号输入错误");
                    break;
                }
                if (TextUtils.isEmpty(password)) {
                    showIconToast("请输入密码");
                    break;
                }
                // loadingFlags[0] stops a second login request while the first is pending.
                if (loadingFlags[0]) {
                    showShortToast("正在登录，请稍后");
                } else {
                    loadingFlags[0] = true;
                    showLoadingDialog();
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    params.put("passwd", password);
                    params = HttpClient.customSignRequestParamsYBZ(params);

                    HttpClient.postCustomFixedParams(app.urlConfig.getAccountLoginUrl(), params, 0, this);
                }
                break;
            // The login screen finishes when going to registration. RegisterActivity also finishes
            // when it opens login, so the two do not stack up.
            case R.id.act_login_tv_regist:
                ActivityNavigator.toRegister(this);
                finish();
                break;
            case R.id.act_login_tv_reset:
                ActivityNavigator.toResetPassword(this);
                break;
        }
    }

    @Override
    protected final void showDataView(final String msg, final int requestCode) {
        super.showDataView(msg, requestCode);
        if (requestCode == 0) {//登录
            // The user info must be parsed before the push registration below, which reads its
            // uid.
            app.userInfo = JSONObject.parseObject(msg, UserInfo.class);
            app.isLogin = true;
            prefs.setBooleanData("isLogin", true);
            // The raw response is stored encoded, together with the account and password that the
            // next visit to this screen decodes in loadData.
            prefs.setStringData("UserInfo", SecretCodec.setSecret(msg));
            prefs.setStringData("UserAccount", SecretCodec.setSecret(phone));
            prefs.setStringData("UserPassword", SecretCodec.setSecret(password));

            sendBroadcast(new Intent("action_login_for_100earn"));
            XGPushManager.registerPush(app, "alias/uid" + app.userInfo.uid);
            showShortToast("登录成功");
            startService(new Intent(getApplicationContext(), AutoGetUserInfoService.class));//启动后台获取用户信息
            startService(new Intent(getApplicationContext(), GetNewMsgsService.class));//启动后台获取新消息服务
            startService(new Intent(getApplicationContext(), GetCommonSettingService.class));//启动后台获取通用配置信息
            // RESULT_OK tells a caller that started this screen for a result that the login
            // succeeded.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected final void initViews() {

        titleText.setText("登录");
        titleLeftIcon.setImageResource(R.drawable.ic_account_back);
        titleLayout.setBackgroundColor(Color.WHITE);
        titleRightIcon.setVisibility(View.INVISIBLE);

    }

    @Override
    protected final void loadData() {
        phoneEdit = (ClearEditText) findViewById(R.id.act_login_edt_phone);
        pwdEdit = (ClearEditText) findViewById(R.id.act_login_edt_pwd);
        phoneEdit.setClearOtherEditText(true, pwdEdit);
        setClickListenerById(R.id.act_login_btn_ok);
        setClickListenerById(R.id.act_login_tv_regist);
        setClickListenerById(R.id.act_login_tv_reset);
        // Decodes the credentials stored by a previous successful login or registration.
        phone = SecretCodec.getSecret(prefs.getStringData("UserAccount", ""));
        password = SecretCodec.getSecret(prefs.getStringData("UserPassword", ""));
        phoneEdit.setText(phone);
        pwdEdit.setText(password);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_login_layout);
        loadData();
    }
}
