/*
 * Loads one paged list of invited friends, sorted by registration or by dividend depending on the
 * "type" argument. Request code 0 loads page one and replaces the list, and code 1 appends the
 * next page. currentPage is raised before a load-more and lowered again when that request fails.
 * onDataLoaded turns pull-to-load on only while more pages remain and tells the host activity
 * whether to show its bottom bar. onAfter stops the refresh or load-more animation that matches
 * the request code.
 */
package com.ixvivel.earn100.ui.invite;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.invite.InviteFriendAdapter;
import com.ixvivel.earn100.model.invite.InviteFriendBean;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友列表页面的Fragment子页
 * 
 */
public final class InviteFriendListFragment extends BaseFragment {

	/**
	 * Package-private so the pull listener and the delayed tasks can reach the list view and
	 * currentPage.
	 */
	JKYRefreshListView refreshListView;
	private TextView emptyView;
	private InviteFriendAdapter listAdapter;
	private List<InviteFriendBean> friendList;
	/**
	 * Holds the needShowLoading value of the latest request; showLoadError shows the network-error
	 * view only when that request also showed loading.
	 */
	private boolean loadingMore;

	/**
	 * Counted from 1; onLoadMore raises it before requesting and onRefresh sets it back to 1.
	 */
	int currentPage = 1; // 当前页
	private int listType;

	/**
	 * Returns early when the user is not logged in or when a request with the same code is already
	 * flagged in the base class's requestFlags. For example, pager 3 with code 1 posts page "3"
	 * with pagesize "10".
	 */
	void requestFriends(int pager, int requestCode, boolean needShowLoading) {
		if (!app.isLogin||requestFlags[requestCode]) {
			return;
		}
		requestFlags[requestCode] = true;
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", app.userInfo.getId());
		requestParams.put("page", String.valueOf(pager));
		requestParams.put("pagesize", "10");
		if (listType == 0) {
			requestParams.put("type", "reg");
		} else {
			requestParams.put("type", "dividend");
		}
		// Signing comes after every field has been put, so all of them are passed to it.
		requestParams = HttpClient.customSignRequestParamsYBZ(requestParams);
		if (needShowLoading) {
			showLoading();
		}
		loadingMore = needShowLoading;
		HttpClient.postCustomFixedParams(app.urlConfig.getInviteFriendUrl(),
				requestParams, requestCode, this);
	}

	@Override
	protected final void showLoadError(Response response, int requestCode) {
		// On a code-1 failure the page goes back down, so if currentPage went from 2 to 3 for the
		// failed load-more, the next pull asks for 3 again.
		if (requestCode == 0) {
			if (loadingMore) {
				showNetError();
			}
		} else if (requestCode == 1) {
			currentPage--;
		}
	}

	@Override
	protected final void showFailMessage(String msg, int requestCode) {
		super.showFailMessage(msg, requestCode);
		// A failure reported by the server rolls back a load-more page in the same way as a
		// network failure.
		if (requestCode == 1) {
			currentPage--;
		}
	}

	@Override
	protected final void onTitleAction(int id) {
		super.onTitleAction(id);
		switch (id) {
		case R.id.view_neterror_tv_btn:
			requestFriends(1, 0, true);
			hideNetError();
			break;
		}
	}

	@Override
	protected final void onDataLoaded(String json, int requestCode) {
		super.onDataLoaded(json, requestCode);
		// Page one clears the list before appending, and the "暂无好友" view is attached only once a
		// first-page result has arrived.
		if (requestCode == 0) {
			// 刷新时
			friendList.clear();
			refreshListView.setEmptyView(emptyView);
		}
		JSONObject jsonObject = JSONObject.parseObject(json);

		List<InviteFriendBean> listTemp = JSONObject.parseArray(
				jsonObject.getString("list"), InviteFriendBean.class);
		friendList.addAll(listTemp);

		// getIntValue gives 0 when total_page is absent, which turns pull-to-load off; with
		// currentPage 2 and totalPage 3 it stays on, and at 3 of 3 it is turned off.
		int totalPage = JSONObject.parseObject(json).getIntValue("total_page");

		listAdapter.notifyDataSetChanged();

		// 没有更多数据时设置不能上拉加载
		if (currentPage < totalPage) {
			refreshListView.setPullLoadEnable(true);
		} else {
			refreshListView.setPullLoadEnable(false);
		}
		// The host's bottom bar is shown only while the list has at least one friend.
		if (friendList.isEmpty()) {
			((InviteFriendActivity) activity).isShowBottom(false);
		}else{
			((InviteFriendActivity) activity).isShowBottom(true);
		}
		hideNetError();
	}

	@Override
	protected final void initData() {
		// The adapter keeps this same list, so the clear and addAll in onDataLoaded followed by
		// notifyDataSetChanged update what is shown.
		friendList = new ArrayList<InviteFriendBean>();
		listAdapter = new InviteFriendAdapter(activity, friendList);
	}

	@Override
	protected final void initView() {
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void loadData() {
		refreshListView = (JKYRefreshListView) findView(R.id.frag_tab_index_indicator_refreshlistview);
		emptyView = new TextView(activity);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setTextColor(ContextCompat.getColor(activity,
				R.color.color_gray_aaaaaa));
		emptyView.setText("暂无好友");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		((ViewGroup) refreshListView.getParent()).addView(emptyView);
		refreshListView
				.getFooterView()
				.getProgressCircleView()
				.setImageResource(
						R.drawable.ic_listview_loading_100earn);
		refreshListView.setPullToRefreshEnable(true);
		// Pull-to-load stays off until a response reports more than the current page.
		refreshListView.setPullLoadEnable(false);
		refreshListView.setAdapter(listAdapter);
		refreshListView
				.setPullableViewListener(new InviteListPullListener(this));
	}

	@Override
	public final void onAfter(String url, Call call,
			Response response, Exception e, int requestCode) {
		super.onAfter(url, call, response, e, requestCode);
		// 停止刷新或加载动作
		if (requestCode == 0) {
			refreshListView.onFinishRefresh();
		} else if (requestCode == 1) {
			refreshListView.onFinishLoadMore();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// listType is read first because the requestFriends call below uses it to choose the sort
		// type.
		listType = getArguments().getInt("type");
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_index_indicator);
		loadData();
		// The first load uses code 0 with the loading indicator, so a failure brings up the
		// network-error view.
		requestFriends(currentPage, 0, true);
		return rootView;
	}

}
