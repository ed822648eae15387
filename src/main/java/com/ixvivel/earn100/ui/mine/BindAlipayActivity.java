/*
 * Binds an Alipay account to the current user. onNavClick checks the trimmed account and name,
 * marks request slot 0 busy and posts a signed request. On success, showDataView updates the
 * in-memory user info, saves it encoded in prefs, broadcasts a user-info change and closes the
 * screen.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;

/**
 * 绑定支付宝。
 */
public class BindAlipayActivity extends BaseActivity {
	/**
	 * 支付宝账号和真实姓名
	 */
	private EditText accountInput, nameInput;
	/**
	 * These hold the submitted values until the success callback, which copies them into the user
	 * info.
	 */
	private String alipayAccount;
	private String authName;

	@Override
	protected final void initParams() {
	}

	@Override
	protected final void showMessage(String message, int type) {
		showIconToast(message);
	}

	@Override
	protected final void onNavClick(int resId) {
		super.onNavClick(resId);
		switch (resId) {
		case R.id.act_bind_alipay_btn_ok:
            // loadingFlags[0] blocks a second submit while a bind request started here is pending.
            if (this. loadingFlags[0])
			{
				showShortToast("正在绑定支付宝账号，请稍后");
				return;
			}

			alipayAccount = accountInput.getText().toString().trim();
			authName = nameInput.getText().toString().trim();
			// The account is checked before the name, so only the first empty field is reported.
			if (TextUtils.isEmpty(alipayAccount))
			{
				showIconToast("请输入支付宝账号");
				return;
			} else if (TextUtils.isEmpty(authName))
			{
				showIconToast("请输入认证姓名");
				return;
			}

            showLoadingDialog();
            this. loadingFlags[0] = true;
			RequestParams params = new RequestParams();
            params. put("uid", this. app. userInfo. uid);
            params. put("pay_account", alipayAccount);
            params. put("pay_name", authName);
			// The parameters are signed before posting. Load index 0 routes the response to case 0
			// of showDataView.
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(this. app. urlConfig. getAccountBindAlipayNumberUrl(), params, 0, this);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void showDataView(String result, int loadIndex) {
		super.showDataView(result, loadIndex);
		switch (loadIndex) {
		case 0:
			showShortToast("绑定支付宝成功");

            this. app. userInfo. payAccount = alipayAccount;
            this. app. userInfo. payName = authName;
            // A value of 1 marks the Alipay account as bound in the cached user info.
            this. app. userInfo. alipayBound = 1;
            // The user info is serialized to JSON and encoded with SecretCodec before it is stored
            // under UserInfo.
            this. prefs. setStringData("UserInfo", SecretCodec.setSecret(JSON.toJSONString(this. app. userInfo)));
            sendBroadcast(new Intent("action_change_user_info_for_100earn"));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initViews() {
        this. titleText. setText("绑定支付宝");
        this. titleRightIcon. setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		accountInput = (EditText) findViewById(R.id.act_bind_alipay_edt_account);
		nameInput = (EditText) findViewById(R.id.act_bind_alipay_edt_name);
		setClickListenerById(R.id.act_bind_alipay_btn_ok);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_bind_alipay_layout);
		loadData();
	}
}
