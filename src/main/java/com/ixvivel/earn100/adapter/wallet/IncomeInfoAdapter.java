/*
 * Binds wallet summary items to the income card, copying each text straight from the item.
 */
package com.ixvivel.earn100.adapter.wallet;

import android.app.Activity;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.WithdrawInfo;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;

import java.util.List;

/**
 * 收入信息: balance, today's and yesterday's income and dividends, tips, and the withdraw, detail
 * and record links.
 */
public final class IncomeInfoAdapter extends CommonAdapter<WithdrawInfo> {

	/**
	 * Package-visible for IncomeInfoClickListener, which acts on taps from this row.
	 */
	final Activity activity;

	public IncomeInfoAdapter(Activity activity, List<WithdrawInfo> infos) {
		super(activity, infos, R.layout.adapter_income_info_item);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder holder, WithdrawInfo info, int position) {
		// One listener instance per row, built with that row's item, is attached to the withdraw
		// button and to the detail, record and cash tip texts; the cash tip is both shown text and
		// a click target.
		IncomeInfoClickListener listener = new IncomeInfoClickListener(this, info);
		holder.setText(R.id.adapter_income_info_tv_balance, info.getBalance())
				.setText(R.id.adapter_income_info_tv_today_harvest, info.getTodayHarvest())
				.setText(R.id.adapter_income_info_tv_yesterday_harvest, info.getYesterdayHarvest())
				.setText(R.id.adapter_income_info_tv_today_dividend, info.getTodayDividend())
				.setText(R.id.adapter_income_info_tv_yesterday_dividend, info.getYesterdayDividend())
				.setText(R.id.adapter_income_info_tv_tip, info.getTip())
				.setText(R.id.adapter_income_info_tv_cash_tip, info.getCashTip())
				.click(R.id.adapter_income_info_btn_withdraw, listener).click(R.id.adapter_income_info_tv_detail, listener)
				.click(R.id.adapter_income_info_tv_record, listener).click(R.id.adapter_income_info_tv_cash_tip, listener);
	}
}
