/*
 * Posts the WeChat withdrawal to getIncomeWithdrawDoUrl with the uid, pay_type wechat and the
 * amount label, signed by customSignRequestParamsYBZ, with the fragment as the response handler.
 */
package com.ixvivel.earn100.ui.income;

import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;

/**
 * On OK, the withdrawal is sent only if requestFlags[0] is not set yet. The code is added only on
 * a first cash-out, and the reply comes back to onSuccess as type 0.
 */
final class WechatWithdrawConfirmClickListener implements View.OnClickListener{
	final WechatWithdrawFragment fragment;
	WechatWithdrawConfirmClickListener(WechatWithdrawFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_withdraw_btn_ok:
			if (!fragment.requestFlags[0]) {
				// The flag is set before any work, so a second tap before the reply is ignored,
				// and nothing here resets it.
				fragment.requestFlags[0] = true;
				RequestParams params = new RequestParams();
				params.put("uid", fragment.app.userInfo.getId());
				params.put("pay_type", "wechat");
				params.put("money", fragment.moneyText.getText().toString());
				if (fragment.isFirstCash) {
					// The code is trimmed, so spaces typed around it are dropped.
					params.put("code", fragment.codeEdit.getText().toString().trim());
				}
				params=HttpClient.customSignRequestParamsYBZ(params);
				fragment.showLoading();
				HttpClient.postCustomFixedParams(fragment.app.urlConfig.getIncomeWithdrawDoUrl(), params, 0, fragment);
			}
			break;
		default:
			break;
		}
	}
}
