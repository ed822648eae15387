package com.ixvivel.earn100.adapter.income;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.IncomeRankItem;

import java.util.List;

/**
 * 收入排行榜: place, phone, money earned and friends invited.
 */
public final class RankAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<IncomeRankItem> items;

	public RankAdapter(Activity activity, List<IncomeRankItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_income_rank_item, parent, false);
		}
		IncomeRankItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.adapter_income_rank_tv_rank)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.adapter_income_rank_tv_phone)).setText(item.getPhone());
		((TextView) convertView.findViewById(R.id.adapter_income_rank_tv_money)).setText(item.getMoney() + "元");
		((TextView) convertView.findViewById(R.id.adapter_income_rank_tv_invite)).setText("邀请" + item.getInviterNum() + "人");
		return convertView;
	}
}
