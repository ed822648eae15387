package com.ixvivel.earn100.adapter.wallet;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.WithdrawInfo;

import java.util.List;

/**
 * 收入信息: balance, today's and yesterday's income and dividends, tips, and the withdraw, detail
 * and record links.
 */
public final class IncomeInfoAdapter extends BaseAdapter {

	final Activity activity;
	private final List<WithdrawInfo> infos;

	public IncomeInfoAdapter(Activity activity, List<WithdrawInfo> infos) {
		this.activity = activity;
		this.infos = infos;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_income_info_item, parent, false);
		}
		WithdrawInfo info = infos.get(position);
		setText(convertView, R.id.adapter_income_info_tv_balance, info.getBalance());
		setText(convertView, R.id.adapter_income_info_tv_today_harvest, info.getTodayHarvest());
		setText(convertView, R.id.adapter_income_info_tv_yesterday_harvest, info.getYesterdayHarvest());
		setText(convertView, R.id.adapter_income_info_tv_today_dividend, info.getTodayDividend());
		setText(convertView, R.id.adapter_income_info_tv_yesterday_dividend, info.getYesterdayDividend());
		setText(convertView, R.id.adapter_income_info_tv_tip, info.getTip());
		setText(convertView, R.id.adapter_income_info_tv_cash_tip, info.getCashTip());
		IncomeInfoClickListener listener = new IncomeInfoClickListener(this, info);
		int[] clickable = { R.id.adapter_income_info_btn_withdraw, R.id.adapter_income_info_tv_detail,
				R.id.adapter_income_info_tv_record, R.id.adapter_income_info_tv_cash_tip };
		for (int id : clickable) {
			convertView.findViewById(id).setOnClickListener(listener);
		}
		return convertView;
	}

	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
