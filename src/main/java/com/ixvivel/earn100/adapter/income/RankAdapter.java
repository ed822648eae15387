/*
 * Binds ranking rows in list order; the place shown comes from the row position, not from the
 * item.
 */
package com.ixvivel.earn100.adapter.income;

import android.app.Activity;

import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.wallet.IncomeRankItem;
import com.ixvivel.libs.adapter.base.CommonAdapter;
import com.ixvivel.libs.adapter.base.ViewHolder;

import java.util.List;

/**
 * 收入排行榜: place, phone, money earned and friends invited.
 */
public final class RankAdapter extends CommonAdapter<IncomeRankItem> {

	public RankAdapter(Activity activity, List<IncomeRankItem> items) {
		super(activity, items, R.layout.adapter_income_rank_item);
	}

	@Override
	public void convert(ViewHolder holder, IncomeRankItem item, int position) {
		// Position starts at zero, so the first row shows 1 and the tenth shows 10; the list must
		// already be sorted by rank.
		holder.setText(R.id.adapter_income_rank_tv_rank, String.valueOf(position + 1))
				.setText(R.id.adapter_income_rank_tv_phone, item.getPhone())
				.setText(R.id.adapter_income_rank_tv_money, item.getMoney() + "元")
				.setText(R.id.adapter_income_rank_tv_invite, "邀请" + item.getInviterNum() + "人");
	}
}
