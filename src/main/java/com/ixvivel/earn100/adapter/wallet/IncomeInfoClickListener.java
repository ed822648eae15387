package com.ixvivel.earn100.adapter.wallet;

import android.text.TextUtils;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.WithdrawAccounts;
import com.ixvivel.earn100.model.wallet.WithdrawInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SelectorDialog;
import com.ixvivel.libs.device.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Withdraw offers the ways the server lists in cash_select_items (WeChat is type 100, Alipay 101)
 * and opens the chosen one; with none it shows cash_select_none_tip. The links open in the web
 * view.
 */
final class IncomeInfoClickListener implements View.OnClickListener, SelectorDialog.IndexSelectorListener {
	private final WithdrawInfo info;
	private final List<Integer> types = new ArrayList<Integer>();
	final IncomeInfoAdapter adapter;

	IncomeInfoClickListener(IncomeInfoAdapter adapter, WithdrawInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();
		if (id == R.id.adapter_income_info_tv_detail) {
			ActivityNavigator.toAppWebview(adapter.activity, info.getCashDetailLink(), "收入明细");
		} else if (id == R.id.adapter_income_info_tv_record) {
			ActivityNavigator.toAppWebview(adapter.activity, info.getApplyRecodeLink(), "提现记录");
		} else if (id == R.id.adapter_income_info_tv_cash_tip) {
			if (!TextUtils.isEmpty(info.getCashTipLink())) {
				ActivityNavigator.toAppWebview(adapter.activity, info.getCashTipLink(), "");
			}
		} else if (id == R.id.adapter_income_info_btn_withdraw) {
			types.clear();
			List<String> names = new ArrayList<String>();
			WithdrawAccounts accounts = info.getCashSelectItems();
			if (accounts != null && !TextUtils.isEmpty(accounts.getWechat())) {
				types.add(100);
				names.add(accounts.getWechat());
			}
			if (accounts != null && !TextUtils.isEmpty(accounts.getAlipay())) {
				types.add(101);
				names.add(accounts.getAlipay());
			}
			if (types.isEmpty()) {
				ToastUtil.showToastShort(adapter.activity, info.getCashSelectNoneTip());
			} else if (types.size() == 1) {
				onSelectorListener(0);
			} else {
				SelectorDialog.showSelectorDialog(adapter.activity, "选择提现方式", names.toArray(new String[0]), -1, this);
			}
		}
	}

	@Override
	public final void onSelectorListener(int index) {
		ActivityNavigator.toWithdraw(adapter.activity, types.get(index), info.isFirstCash());
	}
}
