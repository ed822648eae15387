/*
 * Shows one article category as a pull-to-refresh list, with an auto-scrolling banner header on
 * the tab at position 0. The fragment loads lazily: onCreateView sets pendingLoad and
 * setUserVisibleHint sets isVisibleToUser, and lazyLoad runs once, only when both are true. It
 * first shows the cached list and banners from prefs, then requests fresh data. Every network
 * reply comes back through the same callbacks, keyed by request code: 0 is the first page, 1 is a
 * further page and 2 is the banners. The shared page counter is advanced before a further-page
 * request and rolled back when that request fails.
 */
package com.ixvivel.earn100.ui.index;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.ArticleAdapter;
import com.ixvivel.earn100.model.BannerItem;
import com.ixvivel.earn100.model.media.ArticleClass;
import com.ixvivel.earn100.model.media.MediaArticle;
import com.ixvivel.earn100.view.banner.ConvenientBanner;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.ScreenInfo;
import com.ixvivel.libs.device.ScreenUtils;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import okhttp3.Response;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：文章资讯
 */
public final class ArticleListFragment extends BaseFragment {

	private ArticleAdapter adapter;
	JKYRefreshListView listView;
	TextView errorTips, errorButton;
	private LinearLayout errorView;

	private List<MediaArticle> articles;//文章list
	/**
	 * Number of the last page requested. It is set to 1 for a fresh load, raised before each
	 * further-page request and lowered again when that request fails.
	 */
	int page;//文章list数据页数
	ArticleClass articleClass;

	//广告轮播
	private ConvenientBanner<BannerItem> banner;
	List<BannerItem> banners;
	/**
	 * Set only for the tab at position 0. When set, requestData also asks for banners.
	 */
	private boolean hasBanner;

	//缓存数据
	private String cachedArticles, cachedBanners;

	/**
	 * Both flags must be true for lazyLoad to run. pendingLoad is cleared after the first run, so
	 * the load happens once per view creation.
	 */
	private boolean pendingLoad,
					isVisibleToUser;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_article);
		// Builds the list and error views. lazyLoad and the network callbacks use them, so this
		// must run before lazyLoad.
		loadData();

		// If the fragment already became visible before its view existed, the lazyLoad call below
		// starts the load now. Otherwise setUserVisibleHint starts it later.
		pendingLoad = true;
		lazyLoad();

		return rootView;
	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void initView() {
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void loadData() {
		listView = (JKYRefreshListView) findView(R.id.frag_tab_index_indicator_refreshlistview);
		adapter = new ArticleAdapter(activity, imageLoader);

		// The retry view also acts as the list's empty view. It starts with loading text and a
		// hidden button until a first-page failure reveals the button.
		errorView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_net_error_layout, null);
		errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		errorTips = (TextView) errorView.findViewById(R.id.tv_error_tips);
		errorButton = (TextView) errorView.findViewById(R.id.tv_error_btn);
		errorButton.setVisibility(View.GONE);
		errorTips.setText("加载中…");
		errorButton.setOnClickListener(new ArticleListRetryListener(this));
		((ViewGroup) listView.getParent()).addView(errorView);
		listView.setEmptyView(errorView);

		listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
		listView.setAdapter(adapter);

		listView.setPullableViewListener(new ArticleListPullListener(this));
		listView.setPullToRefreshEnable(true);
		// Load-more stays off until a reply shows the server holds more items than are listed.
		listView.setPullLoadEnable(false);
	}

	/**
	 * The page is raised before the request is sent, so both failure handlers undo it on code 1.
	 * last_id reads the last loaded article, so the list must not be empty. Load-more is only
	 * enabled when it holds items.
	 */
	void loadMoreArticles() {
		page++;
		RequestParams params = new RequestParams();
		params.put("class_id", articleClass.getId());
		params.put("page", page + "");
		params.put("last_id", articles.get(articles.size() - 1).getId());
		params = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexArticleUrl(), params, 1, this);
	}

	/**
	 * Sends the banner request (code 2) when this tab has a banner, then always sends page 1 of
	 * the articles (code 0). Both requests can be in flight at once.
	 */
	final void requestData() {
		if (hasBanner) {//是否有广告轮播数据
			RequestParams params = new RequestParams();
			params.put("type", "art_focus");
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			String ratio;
			// Picks an image size bucket from the screen type. For example, type 3 maps to
			// "480_800", and any type not listed falls back to "720_1280".
			switch (ScreenUtils.getScreenWHType(windowManager.getDefaultDisplay().getWidth(),
					windowManager.getDefaultDisplay().getHeight())) {
				case 0:
				case 1:
				case 6:
					ratio = "320_480";
					break;
				case 2:
				case 3:
				case 4:
					ratio = "480_800";
					break;
				case 5:
				case 7:
				case 8:
					ratio = "720_1280";
					break;
				case 9:
				case 10:
					ratio = "1080_1920";
					break;
				default:
					ratio = "720_1280";
					break;
			}
			params.put("ratio", ratio);
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(app.urlConfig.getBanneUrl(), params, 2, this);
		}
		page = 1;//先加载第一页
		RequestParams params = new RequestParams();
		params.put("class_id", articleClass.getId());
		params.put("page", page + "");
		params = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexArticleUrl(), params, 0, this);
	}

	@Override
	protected final void showFailMessage(String message, int requestCode) {
		super.showFailMessage(message, requestCode);
		// A first-page failure shows the retry view. A failed further page lowers page, so the
		// next pull asks for the same page again; for example, page 3 fails, goes back to 2, and
		// the next pull requests 3 again.
		if (requestCode == 0) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (requestCode == 1) {
			page--;
		}
	}

	@Override
	public final void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
		super.handleNetErr(call, response, e, url, isCache, requestCode);
		// The null checks skip the error view when the views have not been built yet.
		if (requestCode == 0 && errorView != null && errorButton != null && errorTips != null) {
			errorView.setVisibility(View.VISIBLE);
			errorButton.setVisibility(View.VISIBLE);
			errorTips.setText("网络出错\n请检查网络设置");
		} else if (requestCode == 1) {
			page--;
		}
	}

	@Override
	public final void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		super.onAfter(url, call, response, e, requestCode);
		// Runs whether the request succeeded or failed, so the refresh or load-more spinner always
		// stops.
		if (requestCode == 0) {
			listView.onFinishRefresh();
		} else if (requestCode == 1) {
			listView.onFinishLoadMore();
		}
	}

	@Override
	protected final void onDataLoaded(String result, int requestCode) {
		super.onDataLoaded(result, requestCode);
		if (requestCode == 0) {
			errorView.setVisibility(View.GONE);
			listView.onFinishRefresh();
			// A first page replaces the whole list. Load-more is enabled only for a non-empty list
			// that is shorter than count; for example, 20 of 57 enables it, and 0 or 57 of 57
			// disables it.
			JSONObject jsonObject = JSONObject.parseObject(result);
			articles = JSONArray.parseArray(jsonObject.getString("list"), MediaArticle.class);
			if (articles.size() != 0 && articles.size() < jsonObject.getIntValue("count")) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			adapter.setData(articles);
			//保存缓存
			prefs.setStringData("indexArticleListCache" + articleClass.getId(), result);
		} else if (requestCode == 1) {
			JSONObject jsonObject = JSONObject.parseObject(result);
			// A further page is appended in place. An empty page, or a total that reaches count,
			// turns load-more off.
			List<MediaArticle> moreList = JSONArray.parseArray(jsonObject.getString("list"), MediaArticle.class);
			if (moreList != null && moreList.size() > 0) {
				articles.addAll(moreList);
				if (articles.size() != jsonObject.getIntValue("count")) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			} else {
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
		} else if (requestCode == 2) {
			// The list is cleared rather than replaced, because the banner holds this same list
			// from setPages. A new list would leave the banner showing stale items.
			if (banners == null)
				banners = new ArrayList<>();
			else
				banners.clear();
			banners.addAll(JSONArray.parseArray(result, BannerItem.class));
			prefs.setStringData("indexBannerCache", result);
			refreshBanner();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (banner != null) {
			banner.stopTurning();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		startBanner();
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after super has stored it. Turning visible triggers lazyLoad, which
		// only acts while pendingLoad is still set.
		if (this.getUserVisibleHint()) {
			this.isVisibleToUser = true;
			lazyLoad();
		} else {
			this.isVisibleToUser = false;
		}
	}

	private void lazyLoad() {
		if (pendingLoad && isVisibleToUser) {
			Bundle args = this.getArguments();
			// The arguments must contain an ArticleClass. Its id keys both the requests and the
			// article cache.
			articleClass = (ArticleClass) args.getSerializable("ArticleClass");
			final int position = args.getInt("position", -1);
			//读取缓存文章列表
			cachedArticles = prefs.getStringData("indexArticleListCache" + articleClass.getId(), null);
			// TextUtils.isEmpty covers both the null default and an empty string, so the cache is
			// parsed only when something was stored.
			if (!TextUtils.isEmpty(cachedArticles)) {
				errorView.setVisibility(View.GONE);
				JSONObject jsonObject = JSONObject.parseObject(cachedArticles);
				articles = JSONArray.parseArray(jsonObject.getString("list"), MediaArticle.class);
				if (articles.size() != 0 && articles.size() < jsonObject.getIntValue("count")) {
					listView.setPullLoadEnable(true);
				}
				adapter.setData(articles);
			}
			//广告轮播
			if (position == 0) {
				banners = new ArrayList<>();
				cachedBanners = prefs.getStringData("indexBannerCache", null);
				hasBanner = true;
				banner = new ConvenientBanner<>(activity);
				banner.setPages(new BannerHolderFactory(this), banners)
						.setPageIndicator(new int[]{R.drawable.ic_banner_indicator, R.drawable.ic_banner_indicator_focused})
						.setOnItemClickListener(new BannerClickHandler(this))
						.setPageTransformer(new PageTranslationTransformer(this));
				banner.setScrollDuration(1200);
				// The banner height is the screen width divided by 2.77; for example, a width of
				// 1080 gives 389 pixels.
				banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (ScreenInfo.getInstance(activity).screenWidth / 2.77f)));
				//读取缓存广告
				if (!TextUtils.isEmpty(cachedBanners)) {
					banners.addAll(JSONArray.parseArray(cachedBanners, BannerItem.class));
					refreshBanner();
				}
			}
			// pendingLoad is cleared only after the requests are sent, so a later visibility
			// change does not load again.
			requestData();//请求网络加载文章
			pendingLoad = false;
		}
	}

	private void refreshBanner() {
		if (banner != null) {
			// The header is removed first so that re-adding it never stacks duplicates. With no
			// banners it simply stays removed.
			listView.removeHeaderView(banner);
			if (banners == null || banners.size() == 0) {
				return;
			}
			listView.addHeaderView(banner);
			// A single banner neither loops nor shows indicator dots.
			if (banners.size() == 1) {
				banner.setCanLoop(false);
				banner.setPointViewVisible(false);
			} else {
				banner.setCanLoop(true);
				banner.setPointViewVisible(true);
			}
			banner.notifyDataSetChanged();
			startBanner();
		}
	}

	public final void startBanner() {
		// The isTurning check keeps onResume and refreshBanner from restarting a timer that is
		// already running. Pages turn every 5000 ms.
		if (banner != null && !banner.isTurning()) {
			banner.startTurning(5000);
		}
	}
}
