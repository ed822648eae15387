/*
 * Lists the videos of the channel passed in the intent under "videoChannel", with pull-to-refresh
 * and load-more. loadFirstPage sends request code 0, which replaces the list, and loadNextPage
 * sends code 1, which appends to it. The shared page counter is raised before each further-page
 * request and lowered when that request fails. One inflated retry view serves as the loading view,
 * the error view and the list's empty view.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.VideoArticleAdapter;
import com.ixvivel.earn100.model.media.ImageItem;
import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import okhttp3.Response;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity {
	
	JKYRefreshListView listView;
	TextView errorTips,errorButton;
	
	private VideoArticleAdapter adapter;//视频子模块的adapter
	private List<VideoInfo> videoList;
	int page;
	ImageItem channel;
	private LinearLayout errorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.frag_video);
		loadData();
	}
	
	@Override
	protected final void initParams() {
		// The channel must be present, because initViews and both requests read its name and id.
		channel=(ImageItem) getIntent().getSerializableExtra("videoChannel");
	}

	@Override
	protected final void initViews() {
		titleText.setText(channel.getName());
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		listView=(JKYRefreshListView) findViewById(R.id.frag_tab_index_indicator_refreshlistview);
		adapter=new VideoArticleAdapter(this, imageLoader, null);
	    
		// This view starts with loading text and a hidden retry button. Because it is also the
		// empty view, it shows whenever the list holds no items.
		errorView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_net_error_layout, null);
		errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		errorTips = (TextView) errorView.findViewById(R.id.tv_error_tips);
		errorButton = (TextView) errorView.findViewById(R.id.tv_error_btn);
		errorButton.setVisibility(View.GONE);
		errorTips.setText("加载中…");
		errorButton.setOnClickListener(new VideoListRetryListener(this));
		((ViewGroup)listView.getParent()).addView(errorView);
		listView.setEmptyView(errorView);
		
		listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
		listView.setAdapter(adapter);
		listView.setPullableViewListener(new VideoListPullListener(this));
		listView.setPullToRefreshEnable(true);
		listView.setPullLoadEnable(false);
		
		loadFirstPage();
	}

	/**
	 * Resets page to 1 and requests the first page with code 0, which replaces the current list.
	 */
	final void loadFirstPage() {
		page=1;
		RequestParams params=new RequestParams();
		params.put("cid", channel.getId());
		params.put("page", page+"");
		params=HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexVideoUrl(), params, 0, this);
	}

	/**
	 * The page is raised before sending, and both failure handlers lower it again for code 1; for
	 * example, page 2 fails, goes back to 1, and the next pull asks for page 2 again.
	 */
	void loadNextPage() {
		page++;
		RequestParams params=new RequestParams();
		params.put("cid", channel.getId());
		params.put("page", page+"");
		params=HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexVideoUrl(), params, 1, this);
	}

	@Override
	protected final void showMessage(String message, int requestCode) {
		super.showMessage(message, requestCode);
		// A failed first page shows the retry button and network-error text.
		if (requestCode==0) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (requestCode==1) {
			page--;
		}
	}
	
	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
		super.handleNetErr(call, response, e, url, isCache, requestCode);
		// The null checks skip the error view when the views have not been built yet.
		if (requestCode==0&&errorView!=null&&errorButton!=null&&errorTips!=null) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (requestCode==1) {
			page--;
		}
	}
	
	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		super.onAfter(url, call, response, e, requestCode);
		// Runs after both success and failure, so the refresh or load-more spinner always stops.
		if (requestCode==0) {
			listView.onFinishRefresh();
		} else if (requestCode==1) {
			listView.onFinishLoadMore();
		}
	}	

	@Override
	protected final void showDataView(String result, int requestCode) {
		super.showDataView(result, requestCode);
		if (requestCode==0) {
			errorView.setVisibility(View.GONE);
			listView.onFinishRefresh();
			JSONObject jsonObject = JSONObject.parseObject(result);
			videoList = JSONArray.parseArray(jsonObject.getString("list"),VideoInfo.class);
			// A reply without a list, such as an empty channel's, shows as an empty page.
			if (videoList == null) {
				videoList = new ArrayList<VideoInfo>();
			}
			// Load-more is enabled only for a non-empty list shorter than count; for example, 20
			// of 57. Otherwise it is disabled, and the tips switch to no-data text, which shows
			// only when the list is empty.
			if (videoList.size() != 0 && videoList.size() < jsonObject.getIntValue("count")) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
				errorTips.setText("暂无数据\n敬请期待");
			}
			adapter.setData(videoList);
		} else if (requestCode==1) {
			JSONObject jsonObject = JSONObject.parseObject(result);
			List<VideoInfo> moreList = JSONArray.parseArray(jsonObject.getString("list"),VideoInfo.class);
			// An empty further page, or a total that reaches count, turns load-more off. Items are
			// appended to the list the adapter already holds, then the adapter is notified.
			if (moreList != null && moreList.size() > 0) {
				videoList.addAll(moreList);
				if (videoList.size() != jsonObject.getIntValue("count")) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			} else {
				listView.setPullLoadEnable(false);  
			}
			adapter.notifyDataSetChanged();
		}
	}
}
