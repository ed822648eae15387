/*
 * Binds a new mobile phone number to the logged-in account in three server steps: check the
 * number, send it a verification code, then bind it with the typed code. Each step's result code
 * (2, 0, 1) sends the success callback showDataView to the next step. Requesting a code starts a
 * 90-second countdown on the code button, driven by a one-second Timer task that posts to a
 * main-looper Handler. Both the task and the handler reach the activity only through weak
 * references. A successful bind clears the stored login and sends the user back to the login
 * screen.
 */
package com.ixvivel.earn100.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import okhttp3.Response;
import okhttp3.Call;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.device.ValidateUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定手机页面
 */
public class BindMobilePhoneActivity extends BaseActivity {

    /**
     * Looked up in loadData, which onCreate calls after the layout is set; they are null before
     * that.
     */
    private EditText phoneEdit, codeEdit;
    /**
     * Read from the fields on each click and then read by the request methods, so a request always
     * sends the values from the most recent click.
     */
    private String cellphone, authCode;
    Button getCodeButton;

    @Override
    protected final void initParams() {
    }

    @Override
    protected final void showMessage(final String msg, final int requestCode) {
        // Request 0 is the code request. Zeroing the countdown makes the next timer tick post the
        // reset message, which re-enables the button at once instead of after 90 seconds.
        if(requestCode == 0){
            countdownSeconds = 0;
        }
        showIconToast(msg);
    }

    @Override
    protected final void onNavClick(final int id) {
        super.onNavClick(id);
        switch (id) {
            // The phone number is checked on the server first (request 2). The code itself is
            // requested only from showDataView once that check succeeds.
            case R.id.act_bind_mobile_phone_btn_code:
                cellphone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(cellphone)) {
                    showIconToast("请输入手机号码");
                    break;
                }
                if (!ValidateUtils.isMobileNO(cellphone)) {
                    showIconToast("手机号输入错误");
                    break;
                }
                sendRequest4ChckPhoneNum();
                break;
            case R.id.act_bind_mobile_phone_btn_ok:
                // loadingFlags[1] is set when the bind request is sent. While it is set, a second
                // tap only shows a toast and sends nothing.
                if (loadingFlags[1]) {
                    showShortToast("正在绑定手机，请稍后");
                } else {
                    cellphone = phoneEdit.getText().toString().trim();
                    authCode = codeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(cellphone)) {
                        showIconToast("请输入手机号码");
                        break;
                    }
                    if (!ValidateUtils.isMobileNO(cellphone)) {
                        showIconToast("手机号输入错误");
                        break;
                    }
                    if (TextUtils.isEmpty(authCode)) {
                        showIconToast("请输入验证码");
                        break;
                    }
                    sendRequest4BindMobilePhone();
                }
                break;
        }
    }

    @Override
    protected final void showDataView(final String msg, final int requestCode) {
        super.showDataView(msg, requestCode);
        // The bind succeeded. The stored account, password and user info no longer match, so they
        // are cleared and a logout broadcast is sent before the user is sent to login.
        if (requestCode == 1) {
            ToastUtil.showToastLong(this, "已绑定，请用新手机号重新登录");
            app.isLogin = false;
            prefs.setBooleanData("isLogin", false);
            prefs.setStringData("UserAccount", "");
            prefs.setStringData("UserPassword", "");
            prefs.setStringData("UserInfo", "");
            //清除临时记录重置密码的数据
            prefs.setStringData("ResetPasswordTempText", "");

            sendBroadcast(new Intent("action_login_out_for_100earn"));
            ActivityNavigator.toLogin(BindMobilePhoneActivity.this);
            finish();
        } else if (requestCode == 2) {
            sendRequest4Code();
        }
    }

    @Override
    protected final void initViews() {
        titleText.setText("绑定手机");
        titleRightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void loadData() {
        // These lookups need the content layout, which is why onCreate calls setContentLayout
        // before loadData.
        phoneEdit = (EditText) findViewById(R.id.act_bind_mobile_phone_edt_phone);
        codeEdit = (EditText) findViewById(R.id.act_bind_mobile_phone_edt_code);
        getCodeButton = (Button) findViewById(R.id.act_bind_mobile_phone_btn_code);

        setClickListenerById(R.id.act_bind_mobile_phone_btn_ok);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_bind_mobile_phone_layout);
        loadData();
    }

    @Override
    public void handleNetErr(final Call call, final Response response, final Exception exception,
                             final String url, final boolean isCache, final int requestCode) {
        // A network failure of the code request ends the countdown on the next tick, just as
        // showMessage does.
        if(requestCode == 0){
            countdownSeconds = 0;
        }
        super.handleNetErr(call, response, exception, url, isCache, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the timer thread so the task stops posting countdown messages after the activity
        // is gone.
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * 发送绑定手机请求
     */
    public void sendRequest4BindMobilePhone() {
        // Guards against a second bind while one is in flight. It also needs app.userInfo to be
        // set, because its uid is sent.
        if (!loadingFlags[1]) {
            showLoadingDialog();
            loadingFlags[1] = true;
            RequestParams params = new RequestParams();
            params.put("phone", cellphone);
            params.put("code", authCode);
            params.put("uid", app.userInfo.uid);
            params = HttpClient.customSignRequestParamsYBZ(params);
            // Result code 1 sends the success to the logout branch of showDataView.
            HttpClient.postCustomFixedParams(app.urlConfig.getAccountBindMobilePhoneUrl(), params, 1, this);
        }

    }

    /**
     * 发送认证手机号请求
     */
    public void sendRequest4ChckPhoneNum() {
        if (!loadingFlags[2]) {
            loadingFlags[2] = true;
            RequestParams params = new RequestParams();
            params.put("phone", cellphone);
            params = HttpClient.customSignRequestParamsYBZ(params);
            // Result code 2 makes a successful check go on to sendRequest4Code.
            HttpClient.postCustomFixedParams(app.urlConfig.getAccountCheckPhoneNumberUrl(), params, 2, this);
        }
    }

    public void sendRequest4Code() {
        // No new code request is sent while one is still pending in loadingFlags[0].
        if(!loadingFlags[0]) {
            // A countdown is started only when none is running. The automatic resend from handler
            // message 1 arrives while countingDown is still true, so it reuses the running timer
            // instead of restarting at 90.
            if (!countingDown) {
                countingDown = true;
                getCodeButton.setEnabled(false);
                // With a 1000 ms period and no delay, the button shows 89 on the first tick. It
                // shows the plain label once the value reaches 1, and the resend fires about 90
                // seconds after the start.
                countdownSeconds = 90;
                BindCountdownHandler handler = new BindCountdownHandler(this);
                // Cancelling any earlier timer keeps only one task decrementing countdownSeconds.
                if (timer != null) timer.cancel();
                timer = new Timer();
                timer.schedule(new BindCountdownTask(this, handler), 0, 1000);
            }

            // Set even when the countdown was already running, so repeated resends are still
            // limited to one at a time.
            loadingFlags[0] = true;

            RequestParams params = new RequestParams();
            params.put("phone", cellphone);
            params.put("type", "rebind");
            params = HttpClient.customSignRequestParamsYBZ(params);
            HttpClient.postCustomFixedParams(app.urlConfig.getAccountGetCodeUrl(), params, 0, this);
        }
    }

    /**
     * True from the start of a countdown until handler message 2 resets it. While true,
     * sendRequest4Code does not start another timer.
     */
    boolean countingDown;
    /**
     * Shared between the timer thread, which decrements it, and the main thread, which zeroes it
     * in showMessage and handleNetErr and reads it for the button text.
     */
    int countdownSeconds;
    Timer timer;

    void stopCountdown() {
        countingDown = false;
    }

    /**
     * Runs on the thread whose looper it was created on and applies the task's three message kinds
     * to the button: 0 updates the text, 1 triggers the resend, 2 resets everything.
     */
    private static class CountdownHandler extends Handler {
        private WeakReference<BindMobilePhoneActivity> wr;

        public CountdownHandler(BindMobilePhoneActivity activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The activity has already been collected, so the message is dropped.
            if (wr.get() == null) return;
            switch (msg.what) {
                case 0:
                    // For example, at 45 the button reads "45秒后重试". At 1 it already shows the
                    // plain label, before the resend tick.
                    wr.get().getCodeButton.setText(wr.get().countdownSeconds > 1 ? wr.get().countdownSeconds + "秒后重试" : "获取验证码");
                    break;
                case 1://倒计时再次发送
                    wr.get().getCodeButton.setEnabled(true);
                    wr.get().sendRequest4Code();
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
     * Runs once per second off the main thread. It changes only countdownSeconds and leaves all
     * view work to the handler.
     */
    private static class CountdownTask extends TimerTask {

        private WeakReference<BindMobilePhoneActivity> wr;
        // Held strongly: the handler keeps only a weak reference to the activity, and a weak
        // reference here could be cleared between ticks.
        private final CountdownHandler hr;

        public CountdownTask(BindMobilePhoneActivity target, CountdownHandler handler) {
            wr = new WeakReference<>(target);
            hr = handler;
        }

        @Override
        public void run() {
            if (wr.get() != null) {
                // From 90 down to 2 each tick decrements and asks for a text update. The tick that
                // goes from 2 to 1 therefore shows the plain label.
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

                // Zero comes either from the resend tick above or from a failed code request.
                // While it stays zero, every later tick posts the reset message again.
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
