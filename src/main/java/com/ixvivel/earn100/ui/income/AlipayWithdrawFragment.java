/*
 * Lets a logged-in user withdraw a chosen amount to Alipay, either to an already bound account or
 * to an account and real name typed in, optionally guarded by an SMS code. onCreateView reads a
 * PayAccountInfo and the code flag from the fragment arguments before loadData binds the views, so
 * the host must supply both. Clicks reach onTitleAction, which validates the input and hands
 * confirmation and code sending to dialog listener classes. Network replies return to onSuccess
 * keyed by request id 0 (withdraw) or 1 (SMS code). A broadcast receiver refreshes the
 * bound-account label and is unregistered in onDestroy, where the countdown timer is also stopped.
 */
package com.ixvivel.earn100.ui.income;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Response;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.PayAccountInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SelectorDialog;
import com.ixvivel.earn100.utils.WithdrawDialog;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.views.ClearEditText;

public final class AlipayWithdrawFragment extends BaseFragment {

	/**
	 * Position of the chosen amount in moneyOptions; it is passed to the selector so the dialog
	 * opens on that entry, starting at the first option.
	 */
	int selectedMoneyIndex = 0;
	String alipayAccount, realName;// 输入的支付宝账号和姓名
	String[] moneyOptions;
	PayAccountInfo withdrawBean;
	boolean needCode;// 是否需要短信验证码
	private TextView tipText;
	TextView moneyText, alipayAccountText;
	private TextView balanceText;
	private ClearEditText alipayAccountEdit;
	private EditText alipayNameEdit;
	private RelativeLayout bindAlipayLayout;
	private LinearLayout unbindAlipayLayout;
	private LinearLayout codeLayout;
	EditText codeEdit;
	Button sendCodeButton;
	private CountDownTimer codeTimer;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold the bean under "withdraw_bean"; loadData dereferences it without
		// a null check.
		withdrawBean = (PayAccountInfo) getArguments().getSerializable(
				"withdraw_bean");
		// Defaults to true, so the code row is shown unless the host passes false.
		needCode = getArguments().getBoolean("is_first_cash", true);
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_alipay_withdraw_layout);
		// Called after setContent because it looks views up in the inflated layout and fills them
		// from withdrawBean.
		loadData();
		// Registered on the activity rather than the fragment, so onDestroy must unregister it on
		// the same activity.
		activity.registerReceiver(accountChangeReceiver, new IntentFilter(
				"action_change_user_info_for_100earn"));
		return rootView;
	}

	@Override
	protected final void initView() {
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void loadData() {
		tipText = (TextView) findView(R.id.frag_alipay_withdraw_tv_tip);
		moneyText = (TextView) findView(R.id.frag_alipay_withdraw_tv_money);
		balanceText = (TextView) findView(R.id.frag_alipay_withdraw_tv_balance);
		alipayAccountText = (TextView) findView(R.id.frag_alipay_withdraw_tv_alipay_account);
		alipayAccountEdit = (ClearEditText) findView(R.id.frag_alipay_withdraw_edt_alipay_account);
		alipayNameEdit = (EditText) findView(R.id.frag_alipay_withdraw_edt_alipay_name);
		bindAlipayLayout = (RelativeLayout) findView(R.id.frag_alipay_withdraw_rl_bind_alipay);
		unbindAlipayLayout = (LinearLayout) findView(R.id.frag_alipay_withdraw_ll_unbind_alipay);
		codeLayout = (LinearLayout) findView(R.id.frag_alipay_withdraw_ll_code);
		codeEdit = (EditText) findView(R.id.frag_alipay_withdraw_edt_code);
		sendCodeButton = (Button) findView(R.id.frag_alipay_withdraw_btn_code);
		setClickListener(R.id.frag_alipay_withdraw_btn);
		setClickListener(R.id.frag_alipay_withdraw_tv_change_alipay_account);
		setClickListener(R.id.frag_alipay_withdraw_rl_select_money);
		setClickListener(R.id.frag_alipay_withdraw_btn_code);
		if (needCode) {
			codeLayout.setVisibility(View.VISIBLE);
		} else {
			codeLayout.setVisibility(View.GONE);
		}
		balanceText.setText(withdrawBean.getBalance());
		// A bound account is shown read-only with a change link; otherwise the account and
		// real-name inputs are shown instead.
		if (withdrawBean.isBindAlipay()) {
			bindAlipayLayout.setVisibility(View.VISIBLE);
			unbindAlipayLayout.setVisibility(View.GONE);
			alipayAccountText.setText(withdrawBean.getPayAccount());
		} else {
			unbindAlipayLayout.setVisibility(View.VISIBLE);
			bindAlipayLayout.setVisibility(View.GONE);
		}
		tipText.setText(withdrawBean.getTipAlipay());
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void onTitleAction(int id) {
		switch (id) {
		case R.id.frag_alipay_withdraw_tv_change_alipay_account: {
			ActivityNavigator.toBindAlipay(activity);
			break;
		}
		case R.id.frag_alipay_withdraw_rl_select_money: {
			// The array is rebuilt from the server list on every open, so the selector always
			// offers exactly the current options.
			moneyOptions = new String[withdrawBean.getApplyMoneyTypeAlipay()
					.size()];
			withdrawBean.getApplyMoneyTypeAlipay().toArray(moneyOptions);
			SelectorDialog.showSelectorDialog(activity, "选择提现金额",
					moneyOptions, selectedMoneyIndex,
					new AlipayMoneySelectListener(this));
			break;
		}
		case R.id.frag_alipay_withdraw_btn_code: {
			DialogHelper.showDialog(activity, "发送验证码到手机号",
					app.userInfo.phone, "确定", "取消", new AlipaySendCodeClickListener(this));
			break;
		}
		// Checks run in this order: logged in, then account and name (only when unbound), then
		// amount, then code (only when needCode). The first failure shows a toast and stops before
		// any dialog opens.
		case R.id.frag_alipay_withdraw_btn: {
			if (!app.isLogin) {
				break;
			}
			if (!withdrawBean.isBindAlipay()) {
				alipayAccount = alipayAccountEdit.getText().toString();
				realName = alipayNameEdit.getText().toString();
				if (TextUtils.isEmpty(alipayAccount)) {
					showIconToast("请输入支付宝账号");
					break;
				}
				if (TextUtils.isEmpty(realName)) {
					showIconToast("请输入认证姓名");
					break;
				}
			}
			// An empty amount label counts as no amount chosen.
			if (TextUtils.isEmpty(moneyText.getText().toString())) {
				showIconToast("请选择提现金额");
				break;
			}
			if (needCode) {
				if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
					showIconToast("验证码不能为空");
					break;
				}
			}
			// For example, a label of "10" is shown in the confirm dialog as "10元".
			String moneyTag = moneyText.getText().toString() + "元";
			String accountTag = "支付宝";
			String moneyTipTag;
			// A bound user confirms against app.userInfo.payAccount, which the receiver keeps
			// current; an unbound user confirms against the typed account.
			if (withdrawBean.isBindAlipay()) {
				moneyTipTag = app.userInfo.payAccount;
			} else {
				moneyTipTag = alipayAccount;
			}
			// The tip is looked up by the exact amount text, such as "10"; a missing or empty
			// entry falls back to the "other" key.
			String hint = withdrawBean.getApplyMoneyTypeTip().get(
					moneyText.getText().toString());
			if (TextUtils.isEmpty(hint)) {
				hint = withdrawBean.getApplyMoneyTypeTip().get("other");
			}
			WithdrawDialog.showDialog(activity, moneyTag, accountTag,
					moneyTipTag, hint, "确定", "取消",
					new AlipayWithdrawConfirmClickListener(this));
			break;
		}
		}
		// Runs for every id, including the cases that broke out early on validation failure.
		super.onTitleAction(id);
	}

	/**
	 * requestFlags[1] blocks a second code request while one is marked in flight. The countdown
	 * starts and the button is disabled before the request is sent, so repeated taps have no
	 * effect. Request id 1 routes the reply to the code branches of onSuccess and the error
	 * handlers.
	 */
	public final void sendRequest4Code() {
		if (!requestFlags[1]) {
			// Any earlier timer is cancelled first so two countdowns never drive the same button.
			if (codeTimer != null) {
				codeTimer.cancel();
				codeTimer = null;
			}
			sendCodeButton.setEnabled(false);
			codeTimer = new AlipayCodeCountDownTimer(this);
			codeTimer.start();
			requestFlags[1] = true;
			RequestParams params = new RequestParams();
			params.put("type", "first_cash");
			params.put("phone", app.userInfo.phone);
			// Signing is done after every field is put.
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(app.urlConfig.getAccountGetCodeUrl(),
					params, 1, this);
		}
	}

	/**
	 * Parses the reply into an ApiResponse; a JSON parse failure shows a parse error and stops.
	 * Code 200 means success for either request, and 400 goes to showFailMessage, which also
	 * re-enables the send button for code requests. 5000 and 5001 replace the data layout with a
	 * hint view showing the message, and any other code shows its message as a toast.
	 */
	@Override
	public final void onSuccess(String result, String url, boolean cache,
			int request) {
		Logger.i("http", url);
		Logger.jsonI("http", result);
		ApiResponse response;
		try {
			response = JSONObject.parseObject(result, ApiResponse.class);
		} catch (JSONException e) {
			showParseError();
			return;
		}
		switch (response.getCode()) {
		case 200:
			if (request == 0) {
				showIconToast(response.getMsg());
				// After a successful withdrawal, the follow-up runnable is posted 1000 ms later
				// through the balance view's handler, leaving the toast time to show.
				balanceText.postDelayed(new AlipayWithdrawSuccessRunnable(this), 1000);
			} else if (request == 1) {
				showShortToast("验证码已发送");
			}
			break;
		case 400:
			showFailMessage(response.getMsg(), request);
			break;
		case 5000:
			showHintView();
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(response.getMsg());
			dataLayout.setVisibility(View.GONE);
			break;
		case 5001:
			showHintView();
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(response.getMsg());
			dataLayout.setVisibility(View.GONE);
			break;
		default:
			showShortToast(response.getMsg());
			break;
		}
	}

	/**
	 * Stops the countdown and re-enables the button as "重新发送" so the user can ask for a new code
	 * after a failed request.
	 */
	private void resetSendCodeButton() {
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		sendCodeButton.setText("重新发送");
		sendCodeButton.setEnabled(true);
	}

	@Override
	protected final void showLoadError(Response response, int request) {
		super.showLoadError(response, request);
		// Network failures of the code request (id 1) free the send button, the same as a 400
		// reply.
		if (request == 1) {
			resetSendCodeButton();
		}
	}

	@Override
	protected final void showFailMessage(String msg, int request) {
		if (request == 1) {
			resetSendCodeButton();
		}
		showIconToast(msg);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Undoes the registration from onCreateView, and cancels the timer so it stops updating
		// the button once the fragment is destroyed.
		if (accountChangeReceiver != null) {
			activity.unregisterReceiver(accountChangeReceiver);
		}
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	/**
	 * Created when the fragment is constructed, so it already exists when onCreateView registers
	 * it.
	 */
	private final BroadcastReceiver accountChangeReceiver = new AccountChangeReceiver(
			this);

}
