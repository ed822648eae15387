/*
 * Registers a new account by phone number, password, SMS code and an optional invite code. The
 * code button checks the number (result code 2) and then requests an SMS code (0). This starts a
 * 90-second button countdown driven by a Timer task and a Handler that both hold the activity
 * weakly. A 401 error on the code request opens an image-captcha dialog, and the chosen captcha is
 * sent with a new code request. Registering first checks a non-empty invite code (3) and then
 * registers (1), storing the session the same way LoginActivity does.
 */
package com.ixvivel.earn100.ui.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.SelectableItem;
import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.earn100.service.AutoGetUserInfoService;
import com.ixvivel.earn100.service.GetCommonSettingService;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.earn100.view.CaptchaDialog;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.PostRequest;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ValidateUtils;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements CaptchaDialog.OnCaptchaSelectListener {
    /**
     * Looked up in loadData, which onCreate calls after setting the layout.
     */
    private EditText phoneEdit, pwdEdit, codeEdit, inviteEdit;
    /**
     * Captured on each tap and read later by the request methods and by showDataView. captchaCode
     * holds the SMS code typed by the user, not the image captcha.
     */
    private String phone, password, captchaCode, inviteCode;
    Button getCodeButton;

    @Override
    protected final void initParams() {
    }

    @Override
    protected final void showMessage(final String msg, final int requestCode) {
        // Request 0 is the code request. Zeroing the countdown makes the next timer tick post the
        // reset message and re-enable the button.
        if(requestCode == 0){
            countdownSeconds = 0;
        }
        showIconToast(msg);
    }

    @Override
    protected final void showErrorMessage(String msg, int requestCode, int errorType, String url) {
        // A 401 on the code request means an image captcha is needed. Any other error goes to the
        // base handling.
        if(requestCode == 0 && errorType == 401) {
            // While loadingFlags[4] is set, a further 401 does not reopen the dialog or fetch a
            // second captcha.
            if(loadingFlags[4])
                return;
            // The dialog is built once and reused. On later 401s its list is cleared and handed
            // back, so old captcha images are not shown while the new ones load.
            if(captchaDialog == null){
                captchaDialog = new CaptchaDialog(this, captchaList, this);
            } else {
                if(captchaList != null)
                    captchaList.clear();
                captchaDialog.setData(captchaList);
            }
            captchaDialog.show();

            // The captcha request carries the typed phone number as uid and the registration type.
            // Its result goes to the captcha callback rather than to showDataView.
            PostRequest request = new PostRequest(app.urlConfig.getImageCaptchaUrl(), false);
            RequestParams params = new RequestParams();
            params.put("uid", phone);
            params.put("type", "reg");
            request.params(params);
            request.execute(new RegisterCaptchaCallback(this));
        } else {
            super.showErrorMessage(msg, requestCode, errorType, url);
        }
    }

    @Override
    protected final void onNavClick(final int id) {
        super.onNavClick(id);
        switch (id) {
            // The number is checked on the server first (request 2). The SMS code is requested
            // only once that check succeeds in showDataView.
            case R.id.act_register_btn_code:
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showIconToast("手机号码不能为空");
                    break;
                }
                if (!ValidateUtils.isMobileNO(phone)) {
                    showIconToast("手机号输入错误");
                    break;
                }
                // loadingFlags[2] stops duplicate number checks while one is pending.
                if (!loadingFlags[2]) {
                    loadingFlags[2] = true;
                    RequestParams params = new RequestParams();
                    params.put("phone", phone);
                    params = HttpClient.customSignRequestParamsYBZ(params);
                    HttpClient.postCustomFixedParams(app.urlConfig.getAccountCheckPhoneNumberUrl(), params, 2, this);
                }
                break;
            case R.id.act_register_btn_ok:
                // loadingFlags[1] is set by sendRequest4Register. While it is set, taps only show
                // a toast.
                if (loadingFlags[1]) {
                    showShortToast("正在注册，请稍后");
                } else {
                    phone = phoneEdit.getText().toString().trim();
                    password = pwdEdit.getText().toString().trim();
                    captchaCode = codeEdit.getText().toString().trim();
                    inviteCode = inviteEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        showIconToast("手机号码不能为空");
                        break;
                    }
                    if (!ValidateUtils.isMobileNO(phone)) {
                        showIconToast("手机号输入错误");
                        break;
                    }
                    if (TextUtils.isEmpty(password)) {
                        showIconToast("密码不能为空");
                        break;
                    }
                    if (password.length() < 6) {
                        showIconToast("密码长度不少于六位");
                        break;
                    }
                    if (TextUtils.isEmpty(captchaCode)) {
                        showIconToast("验证码不能为空");
                        break;
                    }
                    // An empty invite code registers at once. Otherwise the invite is verified
                    // first (request 3), and registration is sent only from showDataView when that
                    // check passes.
                    if (TextUtils.isEmpty(inviteCode)) {
                        sendRequest4Register();
                    } else {
                        // loadingFlags[3] stops repeated invite checks while one is pending.
                        if (!loadingFlags[3]) {
                            loadingFlags[3] = true;
                            RequestParams params = new RequestParams();
                            params.put("invite", inviteCode);
                            params = HttpClient.customSignRequestParamsYBZ(params);

                            HttpClient.postCustomFixedParams(app.urlConfig.getAccountRegisterCheckInviteUrl(), params, 3,
                                    this);
                        }
                    }
                }
                break;
            case R.id.act_register_tv_clause:
                ActivityNavigator.toAppWebview(RegisterActivity.this, app.urlConfig.getWebTermsOfService(), "服务条款");
                break;
            case R.id.act_register_tv_login:
                ActivityNavigator.toLogin(this);
                finish();
                break;
        }
    }

    @Override
    protected final void showDataView(final String msg, final int requestCode) {
        super.showDataView(msg, requestCode);
        // Only a toast is shown here. The countdown was already started when the code request was
        // sent.
        if (requestCode == 0) {//获取验证码
            showShortToast("验证码已发送");
        } else if (requestCode == 1) {//注册提交
            // Same session setup as a login. The user info is parsed first because the push alias
            // below uses its uid.
            app.userInfo = JSONObject.parseObject(msg, UserInfo.class);
            app.isLogin = true;
            prefs.setBooleanData("isLogin", true);
            prefs.setStringData("UserInfo", SecretCodec.setSecret(msg));
            prefs.setStringData("UserAccount", SecretCodec.setSecret(phone));
            prefs.setStringData("UserPassword", SecretCodec.setSecret(password));

            sendBroadcast(new Intent("action_login_for_100earn"));
            XGPushManager.registerPush(this, "alias/uid" + app.userInfo.uid);
            startService(new Intent(getApplicationContext(), AutoGetUserInfoService.class));//启动后台获取用户信息
            startService(new Intent(getApplicationContext(), GetNewMsgsService.class));//启动后台获取新消息服务
            startService(new Intent(getApplicationContext(), GetCommonSettingService.class));//启动后台获取通用配置信息
            showShortToast("注册成功");
            setResult(RESULT_OK);
            finish();
        } else if(requestCode == 2){
            // The number check passed, so an SMS code is requested without an image captcha.
            sendRequest4Code(null);
        } else if(requestCode == 3){
            // The invite code checked out, so registration goes ahead with the values captured at
            // the tap.
            sendRequest4Register();
        }
    }

    @Override
    protected final void initViews() {

        titleText.setText("注册");
        titleLeftIcon.setImageResource(R.drawable.ic_account_back);
        titleLayout.setBackgroundColor(Color.WHITE);
        titleRightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void loadData() {
        phoneEdit = (EditText) findViewById(R.id.act_register_edt_phone);
        pwdEdit = (EditText) findViewById(R.id.act_register_edt_pwd);
        codeEdit = (EditText) findViewById(R.id.act_register_edt_code);
        inviteEdit = (EditText) findViewById(R.id.act_register_edt_invite);
        // The code button is kept as a field because the countdown handler changes its text and
        // enabled state.
        getCodeButton = (Button) findViewById(R.id.act_register_btn_code);
        getCodeButton.setOnClickListener(this);

        setClickListenerById(R.id.act_register_btn_ok);
        setClickListenerById(R.id.act_register_tv_clause);
        setClickListenerById(R.id.act_register_tv_login);

    }

    @Override
    public void handleNetErr(final Call call, final Response response, final Exception exception,
                             final String url, final boolean isCache, final int requestCode) {
        super.handleNetErr(call, response, exception, url, isCache, requestCode);
        // A network failure of the code request ends the countdown on the next tick. This reset
        // runs after the base handling.
        if(requestCode == 0){
            countdownSeconds = 0;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_register_layout);
        loadData();
    }

    /**
     * 发送获取验证码请求
     */
    public void sendRequest4Code(String captcha) {
        // No new code request is sent while one is still pending in loadingFlags[0].
        if (!loadingFlags[0]) {
            // A countdown starts only when none is running. A resend from handler message 1 or
            // from the captcha dialog during a countdown reuses the existing timer.
            if (!countingDown) {
                countingDown = true;
                getCodeButton.setEnabled(false);
                // With a 1000 ms period and no delay, the first tick shows 89, and the automatic
                // resend comes about 90 seconds later.
                countdownSeconds = 90;
                RegisterCountdownHandler handler = new RegisterCountdownHandler(this);
                // Cancelling any earlier timer keeps only one task decrementing countdownSeconds.
                if (timer != null) timer.cancel();
                timer = new Timer();
                timer.schedule(new RegisterCountdownTask(this, handler), 0, 1000);
            }

            loadingFlags[0] = true;
            RequestParams params = new RequestParams();
            params.put("type", "reg");
            params.put("phone", phone);
            // A null or empty captcha leaves out vcode. This is the case for the first request and
            // for the automatic resend.
            if (!TextUtils.isEmpty(captcha)) {//图形验证码
                params.put("vcode", captcha);
            }
            params = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.post100EarnCustomFixedParams(app.urlConfig.getAccountGetCodeUrl(), params, 0, this);
        }
    }

    /**
     * 发送注册请求
     */
    public void sendRequest4Register() {
        // Guards against a second registration while one is pending. The loading dialog is shown
        // only when a request is actually sent.
        if (!loadingFlags[1]) {
            loadingFlags[1] = true;
            showLoadingDialog();
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("passwd", password);
            params.put("code", captchaCode);
            // The invite field is sent only when filled, matching the choice made in onNavClick.
            if (!TextUtils.isEmpty(inviteCode)) {
                params.put("invite", inviteCode);
            }
            params = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.postCustomFixedParams(app.urlConfig.getAccountRegisterUrl(), params, 1, this);
        }
    }

    /**
     * Created on the first 401 from the code request and reused afterwards.
     */
    CaptchaDialog captchaDialog;
    /**
     * Passed to the dialog. It can still be null when the dialog is first created, which is why it
     * is null-checked before clearing.
     */
    List<SelectableItem> captchaList;
    @Override
    public void onSelCaptcha(String captcha) {
        sendRequest4Code(captcha);
        captchaDialog.dismiss();
    }

    /**
     * True from the start of a countdown until handler message 2 resets it.
     */
    boolean countingDown;
    /**
     * Written by the timer thread and by the main thread in showMessage and handleNetErr. Any
     * value of 0 or below makes the next tick reset the button.
     */
    int countdownSeconds;
    Timer timer;

    void stopCountdown() {
        countingDown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the timer thread so no more countdown messages are posted after the activity is
        // destroyed.
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Applies the task's messages to the code button on its looper thread: 0 updates the text, 1
     * re-enables the button and resends without a captcha, 2 resets the countdown.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<RegisterActivity> wr;

        public CountdownHandler(RegisterActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The activity has already been collected, so the message is dropped.
            if (wr.get() == null) return;
            switch (msg.what) {
                case 0:
                    // For example, at 30 the button reads "30秒后重试". At 1 it already shows the
                    // plain label, before the resend tick.
                    wr.get().getCodeButton.setText(wr.get().countdownSeconds > 1 ? wr.get().countdownSeconds + "秒后重试" : "获取验证码");
                    break;
                case 1://倒计时再次发送
                    wr.get().getCodeButton.setEnabled(true);
                    wr.get().sendRequest4Code(null);
                    break;
                case 2://取消倒计时
                    wr.get().countdownSeconds = 0;
                    wr.get().getCodeButton.setText("获取验证码");
                    wr.get().getCodeButton.setEnabled(true);
                    wr.get().countingDown = false;
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Ticks once per second off the main thread. It changes only countdownSeconds and leaves all
     * view changes to the handler.
     */
    private static class CountdownTask extends TimerTask {

        private WeakReference<RegisterActivity> wr;
        // Held strongly: the handler keeps only a weak reference to the activity, and a weak
        // reference here could be cleared between ticks.
        private final CountdownHandler hr;

        public CountdownTask(RegisterActivity target, CountdownHandler handler) {
            wr = new WeakReference<>(target);
            hr = handler;
        }

        @Override
        public void run() {
            if (wr.get() != null) {
                // From 90 down to 2 each tick decrements and requests a text update. The tick that
                // goes from 2 to 1 shows the plain label.
                if(wr.get().countdownSeconds > 1){
                    --wr.get().countdownSeconds;
                    hr.sendEmptyMessage(0);
                    return;
                }
                if(wr.get().countdownSeconds == 1) {
                    // Counted down to 0 so the code is sent again only once.
                    wr.get().countdownSeconds = 0;
                    hr.sendEmptyMessage(1);
                    return;
                }

                // Zero comes from the resend tick or from a failed code request. While it stays
                // zero, every following tick posts the reset message again.
                if(wr.get().countdownSeconds == 0){
                    hr.sendEmptyMessage(2);
                    return;
                }

                //若秒为负数
                wr.get().countdownSeconds = 0;
                hr.sendEmptyMessage(2);
            }
        }
    }
}
