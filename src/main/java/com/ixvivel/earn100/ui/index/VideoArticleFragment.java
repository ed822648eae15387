/*
 * Shows one tab of paged video articles: the 最新 tab requests type news and every other tab
 * requests hot. Loading starts only after the fragment both has a view and is visible. Cached JSON
 * from prefs fills the list at once, and then page 1 is requested. Pull-to-refresh reloads page 1
 * and load-more fetches the next page. Request flag 0 marks a refresh response and flag 1 marks a
 * load-more response, so the shared success, failure and completion callbacks can tell them apart.
 * The inflated error view also serves as the list's empty view.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.VideoArticleAdapter;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public final class VideoArticleFragment extends BaseFragment {
	/**
	 * Request type, news or hot, set in loadInitialData and sent with every page request.
	 */
	String							type;
	JKYRefreshListView				listView;
	private VideoArticleAdapter		adapter;
	private List<VideoInfo>			articles;
	/**
	 * Last page requested: requestPage resets it to 1, loadNextPage increments it, and a failed
	 * load-more decrements it again.
	 */
	int								page;

	/**
	 * Set in onCreateView and cleared after the first load, so loadInitialData does its work once
	 * for each created view.
	 */
	private boolean					needsLoad;
	private boolean					visibleToUser;

	private LinearLayout			errorView;
	TextView						errorTips;
	TextView						errorButton;

	private String					cachedJson;

	@Override
	protected void initView() {
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected void loadData() {
		// Sets up the list, adapter and error view; onCreateView calls this before
		// loadInitialData, which needs these views to exist.
		listView = (JKYRefreshListView) findView(R.id.frag_tab_index_indicator_refreshlistview);
		// The adapter receives -2 for the 最新 tab and -3 for any other tab.
		adapter = new VideoArticleAdapter(activity, imageLoader,
				"最新".equals(getArguments().getString("VideoClass")) ? "-2" : "-3");

		errorView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_net_error_layout, null);
		errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		errorTips = (TextView) errorView.findViewById(R.id.tv_error_tips);
		errorButton = (TextView) errorView.findViewById(R.id.tv_error_btn);
		errorButton.setVisibility(View.GONE);
		errorTips.setText("加载中…");
		errorButton.setOnClickListener(new VideoArticleRetryListener(this));
		((ViewGroup) listView.getParent()).addView(errorView);
		// As the list's empty view, the error panel shows while the adapter has no rows, starting
		// with 加载中… and no retry button.
		listView.setEmptyView(errorView);
		listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(new VideoArticlePullListener(this));
		listView.setPullToRefreshEnable(true);
		// Load-more starts disabled and is enabled only when a response holds fewer items than its
		// count.
		listView.setPullLoadEnable(false);

	}

	private void loadInitialData() {

		// Both onCreateView and setUserVisibleHint call this method, so whichever of them
		// satisfies the second condition triggers the load.
		if (!needsLoad || !visibleToUser) {
			return;
		}
		if ("最新".equals(getArguments().getString("VideoClass"))) {
			type = "news";
		} else {
			type = "hot";
		}
		// Each type has its own cache key, for example indexArticleListCachenews; a missing or
		// empty entry skips straight to the network request.
		cachedJson = prefs.getStringData("indexArticleListCache" + type, null);
		if (!TextUtils.isEmpty(cachedJson)) {
			errorView.setVisibility(View.GONE);
			JSONObject json = JSONObject.parseObject(cachedJson);
			articles = JSONArray.parseArray(json.getString("list"), VideoInfo.class);
			// An empty cached list, or one already holding count items, leaves load-more off; 20
			// items with a count of 57 enables it.
			if (articles.size() == 0 || articles.size() >= json.getIntValue("count")) {
				;
			} else {
				listView.setPullLoadEnable(true);
			}
			adapter.setData(articles);
		}
		// Page 1 is requested even when a cache was shown, so the network response replaces the
		// cached rows.
		requestPage();
		needsLoad = false;
	}

	final void loadNextPage() {
		// The page is advanced before sending; if the request fails, showFailMessage or
		// handleNetErr undoes the increment for flag 1.
		page++;
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", page + "");
		params = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexVideoUrl(), params, 1, this);
	}

	final void requestPage() {
		// A refresh resets the page to 1 and uses flag 0, so the response replaces the list
		// instead of appending to it.
		page = 1;
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("page", page + "");
		params = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexVideoUrl(), params, 0, this);
	}

	@Override
	protected void showFailMessage(String msg, int flag) {
		super.showFailMessage(msg, flag);
		// A failed refresh shows the retry button with a network-error text, while a failed
		// load-more only rolls back the page number.
		if (flag == 0) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (flag == 1) {
			page--;
		}
	}

	@Override
	protected void onDataLoaded(String data, int flag) {
		super.onDataLoaded(data, flag);
		if (flag == 0) {
			errorView.setVisibility(View.GONE);
			listView.onFinishRefresh();
			JSONObject json = JSONObject.parseObject(data);
			articles = JSONArray.parseArray(json.getString("list"), VideoInfo.class);
			// Same rule as for the cache; the raw response is then saved under the type's key so
			// the next first load can show it immediately.
			if (articles.size() == 0 || articles.size() >= json.getIntValue("count")) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			adapter.setData(articles);
			prefs.setStringData("indexArticleListCache" + type, data);
		} else if (flag == 1) {
			JSONObject json = JSONObject.parseObject(data);
			List<VideoInfo> list = JSONArray.parseArray(json.getString("list"), VideoInfo.class);
			// A load-more response with rows is appended to articles; a null or empty page
			// disables further load-more.
			if (list != null && list.size() > 0) {
				articles.addAll(list);
				if (articles.size() == json.getIntValue("count")) {
					listView.setPullLoadEnable(false);
				} else {
					listView.setPullLoadEnable(true);
				}
			} else {
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache,
			int flag) {
		super.handleNetErr(call, response, e, url, isCache, flag);
		// The null checks skip the error panel when loadData has not yet created its views.
		if (flag == 0 && errorView != null && errorButton != null && errorTips != null) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (flag == 1) {
			page--;
		}
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int flag) {
		super.onAfter(url, call, response, e, flag);
		// Stops the header indicator for a refresh or the footer indicator for a load-more,
		// according to the flag.
		if (flag == 0) {
			listView.onFinishRefresh();
		} else if (flag == 1) {
			listView.onFinishLoadMore();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_video);
		loadData();
		// needsLoad is set only after loadData, so the initial load runs against ready views; if
		// the tab is already visible, loading starts here.
		needsLoad = true;
		loadInitialData();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If this hint arrives before onCreateView, needsLoad is still false and loadInitialData
		// returns without touching the views.
		if (getUserVisibleHint()) {// 加载数据
			this.visibleToUser = true;
			loadInitialData();
		} else {
			this.visibleToUser = false;
		}
	}
}
