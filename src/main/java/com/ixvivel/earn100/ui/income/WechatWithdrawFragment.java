/*
 * Runs the WeChat withdrawal screen. onCreateView reads a PayAccountInfo and a first-cash flag
 * from the arguments, inflates the layout and calls loadData. loadData binds the views, records
 * the bind state in app.userInfo, saves it encoded into prefs and broadcasts the user-info action
 * that this fragment's UserInfoReceiver also listens for. Clicks reach onTitleAction, which opens
 * the amount selector, the send-code confirmation or the withdraw confirmation, and their
 * listeners call back into this fragment. Replies reach onSuccess tagged by request type: 0 is the
 * withdrawal and 2 the verification code.
 */
package com.ixvivel.earn100.ui.income;

import android.content.BroadcastReceiver;
import android.content.Intent;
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
import android.widget.TextView;

import okhttp3.Response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.PayAccountInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.earn100.utils.SelectorDialog;
import com.ixvivel.earn100.utils.WithdrawDialog;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.share.ShareConfig;
import com.ixvivel.libs.share.wechat.WechatLoginHelper;

public final class WechatWithdrawFragment extends BaseFragment {
	LinearLayout boundLayout;
	LinearLayout unboundRemindLayout;
	EditText codeEdit;
	Button codeButton;
	private CountDownTimer codeTimer;
	private LinearLayout codeLayout;
	private TextView tipText;
	TextView moneyText;
	private TextView balanceText;
	TextView wechatAccountText;

	/**
	 * Taken from the "withdraw_bean" argument, it supplies the bind flag, balance, tip texts and
	 * amount lists, so it must be set before loadData runs.
	 */
	private PayAccountInfo withdrawBean;

	String[] moneyTypes;
	/**
	 * Defaults to true when the argument is absent; when true, the code row is shown and a
	 * withdrawal needs a non-empty code.
	 */
	boolean isFirstCash;
	/**
	 * Preselected position handed to the amount selector; it starts at the first amount.
	 */
	int selectedMoneyIndex = 0;

	// 接收信息变化的广播
	private final BroadcastReceiver userInfoReceiver = new UserInfoReceiver(this);

	/**
	 * Stops any running countdown and re-enables the code button, so the user can ask for a new
	 * code after a failed send.
	 */
	private void resetCodeButton() {
		if (codeTimer != null) {
			codeTimer.cancel();
			codeTimer = null;
		}
		codeButton.setText("重新发送");
		codeButton.setEnabled(true);
	}

	@Override
	protected void showLoadError(Response response, int type) {
		// Type 2 is the code request from sendRequest4Code; only its failures unlock the button.
		if (type == 2) {
			resetCodeButton();
		}
	}

	@Override
	protected void showFailMessage(String msg, int type) {
		if (type == 2) {
			resetCodeButton();
		}
		showIconToast(msg);
	}

	@Override
	protected void onTitleAction(int viewId) {
		switch (viewId) {
		case R.id.frag_wechat_withdraw_btn_change:
			ShareConfig.getInstance(app).setWXAppid("YOUR_WECHAT_APP_ID");
			ShareConfig.getInstance(app).setWXAppsecret("YOUR_WECHAT_APP_SECRET");
			new WechatLoginHelper(activity).wxLogin();
			break;
		case R.id.frag_wechat_withdraw_tv_change_wechat_account:
			ActivityNavigator.toBindWechatDetail(activity);
			break;
		case R.id.frag_wechat_withdraw_rl_select_money:
			// The array is rebuilt each time the selector opens, so the dialog and
			// WechatMoneySelectListener index the same list.
			moneyTypes = new String[withdrawBean.getApplyMoneyTypeWechat().size()];
			withdrawBean.getApplyMoneyTypeWechat().toArray(moneyTypes);
			SelectorDialog.showSelectorDialog(activity, "选择提现金额", moneyTypes,
					selectedMoneyIndex, new WechatMoneySelectListener(this));
			break;

		case R.id.frag_wechat_withdraw_btn_code:
			DialogHelper.showDialog(activity, "发送验证码到手机号", app.userInfo.phone, "确定", "取消",
					new WechatSendCodeClickListener(this));
			break;
		case R.id.frag_wechat_withdraw_btn:
			// Without login the click does nothing and shows no message.
			if (app.isLogin) {
				if (TextUtils.isEmpty(moneyText.getText().toString())) {
					showIconToast("请选择提现金额");
					break;
				}

				if (isFirstCash
						&& TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
					showIconToast("验证码不能为空");
					break;
				}

				String price = moneyText.getText().toString() + "元";
				String payType = "微信钱包";
				String account = wechatAccountText.getText().toString();

				// The tip is looked up by the bare amount text, for example "10" rather than the
				// price "10元". An empty or missing entry falls back to the "other" key.
				String tip = withdrawBean.getApplyMoneyTypeTip().get(
						moneyText.getText().toString());
				if (TextUtils.isEmpty(tip)) {
					tip = withdrawBean.getApplyMoneyTypeTip().get("other");
				}

				WithdrawDialog
						.showDialog(activity, price, payType, account, tip, "确定",
								"取消", new WechatWithdrawConfirmClickListener(this));
			}
			break;
		}
		// Runs after every branch, including the early breaks on validation errors, so the base
		// class sees each click.
		super.onTitleAction(viewId);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// Hides the base title bar; loadData sets the hosting activity's title instead.
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		// Must run after setContent, because every view found here comes from that layout.
		tipText = (TextView) findView(R.id.frag_wechat_withdraw_tv_tip);

		moneyText = (TextView) findView(R.id.frag_wechat_withdraw_tv_money);
		balanceText = (TextView) findView(R.id.frag_wechat_withdraw_tv_balance);

		unboundRemindLayout = (LinearLayout) findView(R.id.frag_wechat_withdraw_ll_unbound_mobile_remind);
		boundLayout = (LinearLayout) findView(R.id.act_wechat_withdraw_ll);

		codeLayout = (LinearLayout) findView(R.id.frag_wechat_withdraw_ll_code);
		codeEdit = (EditText) findView(R.id.frag_wechat_withdraw_edt_code);
		codeButton = (Button) findView(R.id.frag_wechat_withdraw_btn_code);

		wechatAccountText = (TextView) findView(R.id.frag_wechat_withdraw_tv_wechat_account);

		setClickListener(R.id.frag_wechat_withdraw_btn);
		setClickListener(R.id.frag_wechat_withdraw_rl_select_money);
		setClickListener(R.id.frag_wechat_withdraw_btn_code);
		setClickListener(R.id.frag_wechat_withdraw_tv_change_wechat_account);
		setClickListener(R.id.frag_wechat_withdraw_btn_change);

		if (isFirstCash) {
			codeLayout.setVisibility(View.VISIBLE);
		} else {
			codeLayout.setVisibility(View.GONE);
		}

		// The server's bind flag overwrites the cached wechatBindState, which UserInfoReceiver
		// later reads: 1 means bound, 0 means unbound.
		if (withdrawBean.isBindWechat()) {
			unboundRemindLayout.setVisibility(View.GONE);
			boundLayout.setVisibility(View.VISIBLE);
			((WithdrawFragmentActivity) activity).setTitleText("微信红包提现");
			app.userInfo.wechatBindState = 1;
		} else {
			unboundRemindLayout.setVisibility(View.VISIBLE);
			boundLayout.setVisibility(View.GONE);
			((WithdrawFragmentActivity) activity).setTitleText("绑定微信");
			app.userInfo.wechatBindState = 0;
		}

		// The updated user info is saved encoded, then the change is announced to every receiver
		// of this action.
		prefs.setStringData("UserInfo",
				SecretCodec.setSecret(JSON.toJSONString(app.userInfo)));
		activity.sendBroadcast(new Intent("action_change_user_info_for_100earn"));

		balanceText.setText(withdrawBean.getBalance());
		tipText.setText(withdrawBean.getTipWechat());
		wechatAccountText.setText(withdrawBean.getWechatNickname());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		withdrawBean = (PayAccountInfo) getArguments().getSerializable("withdraw_bean");
		// Both arguments are read before loadData, which needs withdrawBean and isFirstCash.
		isFirstCash = getArguments().getBoolean("is_first_cash", true);

		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_wechat_withdraw_layout);
		loadData();

		// Listens for the same action that loadData broadcasts, so later user-info changes update
		// this screen through UserInfoReceiver.
		activity.registerReceiver(userInfoReceiver, new IntentFilter(
				"action_change_user_info_for_100earn"));
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (userInfoReceiver != null) {
			activity.unregisterReceiver(userInfoReceiver);
		}
		if (codeTimer != null) {
			codeTimer.cancel();
		}
	}

	@Override
	public void onSuccess(String body, String url, boolean isCache, int type) {
		Logger.i("http", url);
		Logger.jsonI("http", body);
		ApiResponse response;
		try {
			// A body that is not valid JSON ends here with a parse error. Otherwise the server
			// code and the request type choose the reaction.
			response = JSONObject.parseObject(body, ApiResponse.class);
		} catch (JSONException e) {
			// 请求成功，但是解析(返回成功)过程中出现异常
			showParseError();
			return;
		}
		switch (response.getCode()) {
		case 200:
			// Type 0 is the withdrawal; the success runnable runs 1000 ms after the toast appears.
			if (type == 0) {
				showIconToast(response.getMsg());
				balanceText.postDelayed(new WechatWithdrawSuccessRunnable(this), 1000);
			} else if (type == 2) {
				showShortToast("验证码已发送");
			}
			break;
		// A server rejection; for the code request, showFailMessage also unlocks the send button.
		case 400:
			showFailMessage(response.getMsg(), type);
			break;
		// Codes 5000 and 5001 both replace the form with the hint view, which shows the server
		// message.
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
		// Any other code only shows the server message.
		default:
			showShortToast(response.getMsg());
			break;
		}
	}

	/**
	 * Does nothing while requestFlags[2] is set, so repeated taps send one request. The button is
	 * disabled and a fresh countdown replaces any earlier timer before the request goes out.
	 */
	public final void sendRequest4Code() {
		if (!requestFlags[2]) {
			if (codeTimer != null) {
				codeTimer.cancel();
				codeTimer = null;
			}
			codeButton.setEnabled(false);
			codeTimer = new WechatCodeCountDownTimer(this);
			codeTimer.start();

			requestFlags[2] = true;
			RequestParams params = new RequestParams();
			params.put("type", "first_cash");
			params.put("phone", app.userInfo.phone);
			// Signed after both fields are put.
			params = HttpClient.customSignRequestParamsYBZ(params);
			// Request type 2 tags the reply, so onSuccess and the error hooks treat it as the code
			// request.
			HttpClient.postCustomFixedParams(app.urlConfig.getAccountGetCodeUrl(), params, 2, this);
		}
	}
}
