/*
 * Loads the user's payout account info and then hosts the matching withdraw screen: WeChat red
 * packet for type 100 (the default) or Alipay for 101, as read from the intent in initHintView.
 * loadData sends the request through showHintView, but only when the user is logged in. When
 * request 0 succeeds, the JSON becomes a PayAccountInfo, which is passed with the is_first_cash
 * flag as arguments to a new fragment that replaces the container. A failed load shows the
 * network-error view, whose retry sends the request again.
 */
package com.ixvivel.earn100.ui.income;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragmentActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.PayAccountInfo;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;

/**
 * 提现<br>
 * type:100代表的微信红包提现，101代表支付宝提现
 */
public class WithdrawFragmentActivity extends BaseFragmentActivity {

	private FragmentManager fragmentManager;
	private int withdrawType;
	private boolean isFirstCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_withdraw_layout);
		loadData();
	}

	private void showHintView() {
		// Sends request id 0 with the user's uid, and only while loadingFlags[0] is clear; the
		// flag is set at once so repeat calls are ignored.
		if (!loadingFlags[0]) {
			loadingFlags[0] = true;
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.getId());
			params = HttpClient.customSignRequestParamsYBZ(params);
			showLoadingDialog();
			HttpClient.postCustomFixedParams(app.urlConfig.getIncomeWithdrawUrl(),
					params, 0, this, this);
		}
	}

	@Override
	protected final void onNavClick(int id) {
		super.onNavClick(id);
		switch (id) {
		case R.id.view_neterror_tv_btn: {
			showHintView();
			hideNetErrorView();
			break;
		}
		}
	}

	@Override
	protected final void initHintView() {
		// Missing extras default to a WeChat withdrawal and to requiring the SMS code.
		withdrawType = getIntent().getIntExtra("type", 100);
		isFirstCash = getIntent().getBooleanExtra("is_first_cash", true);
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	@Override
	protected final void initViews() {
		// Type values other than 100 or 101 leave the title unchanged.
		if (withdrawType == 100) {
			titleText.setText("微信红包提现");
		} else if (withdrawType == 101) {
			titleText.setText("支付宝提现");
		}
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		if (app.isLogin) {
			showHintView();
		}
	}

	@Override
	protected final void showLoadError(Response response, int request) {
		if (request == 0) {
			showNetErrorView();
		}
	}

	@Override
	protected final void showDataView(String result, int request) {
		super.showDataView(result, request);
		if (request == 0) {
			// A finishing activity gets no fragment. commitAllowingStateLoss lets the replace go
			// through even if the reply arrives after the state was saved.
			if (!isFinishing()) {
				PayAccountInfo payAccountInfo = JSONObject.parseObject(result,
						PayAccountInfo.class);
				fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// For any other type, the transaction is committed with no change, so the
				// container stays empty.
				if (withdrawType == 100) {
					WechatWithdrawFragment wechatWithdrawFragment = new WechatWithdrawFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("withdraw_bean", payAccountInfo);
					bundle.putBoolean("is_first_cash", isFirstCash);
					wechatWithdrawFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.act_withdraw_ll,
							wechatWithdrawFragment);
				} else if (withdrawType == 101) {
					AlipayWithdrawFragment alipayWithdrawFragment = new AlipayWithdrawFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("withdraw_bean", payAccountInfo);
					bundle.putBoolean("is_first_cash", isFirstCash);
					alipayWithdrawFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.act_withdraw_ll,
							alipayWithdrawFragment);
				}
				fragmentTransaction.commitAllowingStateLoss();
			}
			hideNetErrorView();
		}
	}

}
