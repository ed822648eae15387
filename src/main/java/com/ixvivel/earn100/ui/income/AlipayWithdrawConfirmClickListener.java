/*
 * Builds and posts the Alipay withdrawal from the fragment's current state: user id, amount label
 * and, depending on binding and needCode, account, real name and code, all signed by HttpClient
 * before sending.
 */
package com.ixvivel.earn100.ui.income;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;

/**
 * Sends the withdraw when the confirm dialog's OK is tapped.
 */
final class AlipayWithdrawConfirmClickListener implements View.OnClickListener {

	final AlipayWithdrawFragment fragment;

	AlipayWithdrawConfirmClickListener(AlipayWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_withdraw_btn_ok: {
			// requestFlags[0] keeps repeated taps to one request.
			if (!fragment.requestFlags[0]) {
				// The flag is set before any work, and nothing here clears it.
				fragment.requestFlags[0] = true;
				RequestParams params = new RequestParams();
				params.put("uid", fragment.app.userInfo.getId());
				params.put("pay_type", "alipay");
				// The amount goes out as the label text, not as an index into moneyOptions.
				params.put("money", fragment.moneyText.getText().toString());
				// These params must match the checks in onTitleAction. Account and name go only
				// when unbound, and the code only when needCode is set.
				if (!fragment.withdrawBean.isBindAlipay()) {
					params.put("pay_account", fragment.alipayAccount);
					params.put("pay_name", fragment.realName);
				}
				if (fragment.needCode) {
					params.put("code", fragment.codeEdit.getText().toString()
							.trim());
				}
				// The signer receives the finished set, and the object it returns replaces params.
				params = HttpClient.customSignRequestParamsYBZ(params);
				fragment.showLoading();
				// Request code 0, so the fragment's onSuccess treats a 200 as a finished withdraw.
				HttpClient.postCustomFixedParams(
						fragment.app.urlConfig.getIncomeWithdrawDoUrl(), params, 0,
						fragment);
			}
			break;
		}
		}
	}
}
