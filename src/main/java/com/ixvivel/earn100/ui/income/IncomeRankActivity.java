/*
 * Shows an income leaderboard: on load, if the user is logged in, it asks the server for up to 30
 * ranked entries and fills a list from the reply. The list object is shared with the adapter, so
 * replies change it in place and then notify the adapter. Load failures show the network-error
 * view, whose retry button sends the request again.
 */
package com.ixvivel.earn100.ui.income;

import android.os.Bundle;
import android.view.View;

import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.income.RankAdapter;
import com.ixvivel.earn100.model.wallet.IncomeRankItem;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入排行榜
 */
public class IncomeRankActivity extends BaseActivity {

	private JKYRefreshListView rankRefreshList;
	private List<IncomeRankItem> rankList;
	private RankAdapter rankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_income_rank_layout);
		loadData();
	}

	private void requestIncomeRank() {
		// Sends only while loadingFlags[0] is false and then sets it, so a second call cannot
		// start a parallel request.
		if (!loadingFlags[0]) {
			loadingFlags[0] = true;
			RequestParams params = new RequestParams();
			params.put("limit", "30");
			params = HttpClient.customSignRequestParamsYBZ(params);
			showLoadingDialog();
			HttpClient.postCustomFixedParams(app.urlConfig.getIncomeRankUrl(), params,
					0, this);
		}
	}

	@Override
	protected final void initViews() {
		titleRightIcon.setVisibility(View.GONE);
		titleText.setText("收入排行榜");
	}

	@Override
	protected final void initParams() {
		rankList = new ArrayList<IncomeRankItem>();
		// The adapter keeps this same list instance, which is why showDataView clears and refills
		// it instead of replacing it.
		rankAdapter = new RankAdapter(this, rankList);
	}

	@Override
	protected final void loadData() {
		rankRefreshList = (JKYRefreshListView) findViewById(R.id.act_income_rank_refreshlistview);
		// Both pull-to-refresh and load-more are off, so the single 30-entry request is the only
		// way to fill the list.
		rankRefreshList.setPullToRefreshEnable(false);
		rankRefreshList.setPullLoadEnable(false);
		rankRefreshList.setAdapter(rankAdapter);
		if (app.isLogin) {
			requestIncomeRank();
		}
	}

	@Override
	protected final void showDataView(String result, int request) {
		super.showDataView(result, request);
		if (request == 0) {
			// Clearing first makes a retry replace the entries rather than append to them.
			rankList.clear();
			rankList.addAll(JSONObject.parseArray(result, IncomeRankItem.class));
			rankAdapter.notifyDataSetChanged();
			hideNetErrorView();
		}
	}

	@Override
	protected final void showLoadError(Response response, int request) {
		// Shows the error view for every failed request, whatever its id.
		showNetErrorView();
	}

	@Override
	protected final void onNavClick(int id) {
		super.onNavClick(id);
		switch (id) {
		case R.id.view_neterror_tv_btn: {
			requestIncomeRank();
			hideNetErrorView();
			break;
		}
		}

	}

}
