/*
 * Resets the password using a phone verification code. The code button validates the phone, starts
 * a 90-second countdown and posts a code request with callback type 0. The confirm button
 * validates every field and posts the reset with type 1, and success finishes the screen. If the
 * screen closes without a successful reset, the fields and the countdown's end time are saved to
 * preferences and restored by loadData, so the countdown resumes where it stopped.
 */
package com.ixvivel.earn100.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ValidateUtils;

import java.util.Timer;

public class ResetPasswordActivity extends BaseActivity {
	Button codeButton;
	private String code;
	private String confirmPassword;
	private EditText confirmPwdEdit;
	/**
	 * Counts the seconds before a new code may be requested. ResetCountdownHandler decrements it,
	 * and setting it to zero ends the countdown at the next tick.
	 */
	int countdownSeconds;
	Timer countdownTimer;
	boolean counting;
	private EditText phoneEdit;
	private String phone;
	private EditText codeEdit;
	private EditText pwdEdit;
	private String newPassword;
	private boolean resetSucceeded;

	@Override
	protected final void initParams() {}

	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int callbackType) {
		super.handleNetErr(call, response, e, url, isCache, callbackType);
		// Type 0 is the code request. Zeroing the seconds makes the next tick re-enable the code
		// button, so the user can retry at once.
		if (callbackType == 0) {
			countdownSeconds = 0;
		}
	}

	@Override
	protected final void showMessage(String msg, int callbackType) {
		if (callbackType == 0) {
			countdownSeconds = 0;
		}
		showIconToast(msg);
	}

	@Override
	protected final void onNavClick(int position) {
		super.onNavClick(position);
		switch (position) {
		case R.id.act_reset_password_btn_code:
			phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showIconToast("手机号码不能为空");
			} else if (!ValidateUtils.isMobileNO(phone)) {
				showIconToast("手机号输入错误");
			} else {
				sendRequest4Code();
			}
			break;
		// Fields are checked in order, and only the first failure is shown. The reset is sent only
		// when every check passes.
		case R.id.act_reset_password_btn_ok:
			// The flag is set by sendRequest4ResetPassword, so taps while a reset is pending only
			// show a toast.
			if (loadingFlags[1]) {
				showShortToast("正在修改密码，请稍后");
				return;
			}
			phone = phoneEdit.getText().toString().trim();
			newPassword = pwdEdit.getText().toString().trim();
			confirmPassword = confirmPwdEdit.getText().toString().trim();
			code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showIconToast("手机号码不能为空");
			} else if (!ValidateUtils.isMobileNO(phone)) {
				showIconToast("手机号输入错误");
			} else if (TextUtils.isEmpty(code)) {
				showIconToast("请输入验证码");
			} else if (TextUtils.isEmpty(newPassword)) {
				showIconToast("请输入新密码");
			} else if (newPassword.length() < 6) {
				showIconToast("新密码不少于六位");
			} else if (TextUtils.isEmpty(confirmPassword)) {
				showIconToast("请输入再次新密码");
			} else if (!newPassword.equals(confirmPassword)) {
				showIconToast("新密码两次输入不一致 ");
			} else {
				sendRequest4ResetPassword();
			}
			break;
		}
	}

	@Override
	protected final void showDataView(String rtnObj, int from) {
		super.showDataView(rtnObj, from);
		// Only the reset request (type 1) marks success, which makes onDestroy clear the saved
		// draft instead of writing it.
		if (from == 1) {
			resetSucceeded = true;
			showShortToast("重置密码成功");
			finish();
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("重置密码");
		titleLeftIcon.setImageResource(R.drawable.ic_account_back);
		titleLayout.setBackgroundColor(-1);
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		phoneEdit = (EditText) findViewById(R.id.act_reset_password_edt_phone);
		codeEdit = (EditText) findViewById(R.id.act_reset_password_edt_code);
		pwdEdit = (EditText) findViewById(R.id.act_reset_password_edt_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.act_reset_password_edt_pwds);
		codeButton = (Button) findViewById(R.id.act_reset_password_btn_code);
		setClickListenerById(R.id.act_reset_password_btn_ok);
		codeButton.setOnClickListener(this);
		// The draft is written through SecretCodec.setSecret in onDestroy and read back here. An
		// empty result means there is nothing to restore.
		String tempPwdText = SecretCodec.getSecret(prefs.getStringData("ResetPasswordTempText", ""));
		if (!TextUtils.isEmpty(tempPwdText)) {
			JSONObject jsonObject = JSONArray.parseObject(tempPwdText);
			phoneEdit.setText(jsonObject.getString("strPhone"));
  			codeEdit.setText(jsonObject.getString("strCode"));
			pwdEdit.setText(jsonObject.getString("strPwd"));
			confirmPwdEdit.setText(jsonObject.getString("strPwds"));
			long countdownSecs = jsonObject.getLong("time");
			// The stored time is when the countdown ends. If it is still ahead, the countdown
			// restarts and its 90 seconds are replaced by the whole seconds left; for example,
			// 20.5 s left gives 20.
			if (System.currentTimeMillis() - countdownSecs < 0) {
				startCountdown();
				countdownSeconds = (int) ((countdownSecs - System.currentTimeMillis()) / 1000L);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_reset_password_layout);
		loadData();
	}

	@Override
	public void onDestroy() {
		if (resetSucceeded) {
			prefs.setStringData("ResetPasswordTempText", "");
		} else {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("strPhone", phoneEdit.getText().toString().trim());
			jsonObject.put("strPwd", pwdEdit.getText().toString().trim());
			jsonObject.put("strPwds", confirmPwdEdit.getText().toString().trim());
			jsonObject.put("strCode", codeEdit.getText().toString().trim());
	  		// This stores the countdown's end time rather than the seconds left, so loadData can
	  		// subtract the time spent away. For example, 30 s left now and a reopen 10 s later
	  		// leaves 20.
	  		jsonObject.put("time", System.currentTimeMillis() + (countdownSeconds * 1000));
			prefs.setStringData("ResetPasswordTempText", SecretCodec.setSecret(jsonObject.toJSONString()));
		}
		super.onDestroy();
		// Cancelling stops further ticks from reaching this screen once it is destroyed.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	public void sendRequest4Code() {
		// When the flag is already set, the call returns without sending. The countdown starts
		// before the request goes out, and a type-0 failure zeroes it through handleNetErr or
		// showMessage.
		if (loadingFlags[0]) {
			return;
		}
		loadingFlags[0] = true;
		startCountdown();
		RequestParams params = new RequestParams();
		params.put("type", "reset");
		params.put("phone", phone);
		RequestParams allParams = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getAccountGetCodeUrl(), allParams, 0, this);
	}

	public void sendRequest4ResetPassword() {
		loadingFlags[1] = true;
		showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("passwd", newPassword);
		params.put("code", code);
		RequestParams allParams = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getAccountResetPasswordUrl(), allParams, 1, this);
	}

	private void startCountdown() {
		if (!counting) {
			counting = true;
			codeButton.setEnabled(false);
			// The first tick fires at once (delay 0) and decrements, so the button shows 89
			// straight away. After that, one tick follows each second.
			countdownSeconds = 90;
			ResetCountdownHandler handler = new ResetCountdownHandler(this);
			countdownTimer = new Timer();
			countdownTimer.schedule(new ResetCountdownTask(this, handler), 0, 1000);
		}
	}
}
