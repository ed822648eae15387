/*
 * Shows the seller tab as a tab indicator over a view pager, with one page per label. Labels come
 * from cached JSON or four built-in defaults, and loadData then requests the label list (id 0).
 * onDataLoaded replaces the labels, caches the JSON and makes the adapter and indicator rebuild.
 * SellPagerAdapter creates a goods-list page for a label without a URL and a web view page for one
 * with a URL; instantiateItem replaces a reused page whose type or label no longer matches. The
 * title's right icon opens the user's shop page, or the login flow when logged out.
 */
package com.ixvivel.earn100.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.LinkItem;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.shop.SellLabelGoodsFragment;
import com.ixvivel.earn100.ui.shop.WebViewFragment;
import com.ixvivel.earn100.view.NoScrollViewPager;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.views.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 微客页面
 */
public final class SellFragment extends BaseFragment {
	private TabPageIndicator tabIndicator;
	private NoScrollViewPager viewPager;
	private SellPagerAdapter pagerAdapter;

	/**
	 * Replaced as a whole rather than changed in place, so the adapter reads it through
	 * SellFragment.this on every call.
	 */
	private List<LinkItem> sellLabels = new ArrayList<LinkItem>();

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContent(R.layout.frag_tab_sell);
		loadData();
		return rootView;
	}

	@Override
	protected final void initData() {
	}

	@Override
	protected final void initView() {
		this.titleLeftIcon.setVisibility(View.INVISIBLE);
		this.titleText.setText("微客");
		this.titleRightIcon.setImageResource(R.drawable.ic_title_myshop);
	}

	@Override
	protected final void loadData() {
		String labels = this.prefs.getStringData("sellArticleClassLabel", "");
		// The four default labels have no URL, so each of them becomes a goods-list page.
		if (TextUtils.isEmpty(labels)) {
			this.sellLabels.add(new LinkItem("1", "推荐"));
			this.sellLabels.add(new LinkItem("2", "热卖"));
			this.sellLabels.add(new LinkItem("3", "高佣金"));
			this.sellLabels.add(new LinkItem("4", "分类"));
		} else {
			this.sellLabels = JSONArray.parseArray(labels, LinkItem.class);
		}

		this.tabIndicator = (TabPageIndicator) findView(R.id.frag_sell_indicator);
		this.viewPager = (NoScrollViewPager) findView(R.id.frag_sell_viewpager);
		this.pagerAdapter = new SellPagerAdapter(getChildFragmentManager());

		// Keeps three pages on each side alive, so with the four default labels every page stays
		// created.
		this.viewPager.setOffscreenPageLimit(3);
		this.viewPager.setAdapter(this.pagerAdapter);

		this.tabIndicator.setTextColor(ContextCompat.getColor(this.activity, R.color.color_black_333333));
		this.tabIndicator.setTextSize(14);
		this.tabIndicator.setSelectTextSize(14);
		this.tabIndicator.setSelectTextColor(ContextCompat.getColor(this.activity, R.color.app_red));
		this.tabIndicator.setBgRes(R.drawable.bg_red_tab);
		this.tabIndicator.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.color_white_ffffff));
		this.tabIndicator.setTextPadding(0, 5, 0, 5);
		this.tabIndicator.setViewPager(this.viewPager);

		sendRequest4List();
	}

	public final void sendRequest4List() {
		if (!this.requestFlags[0]) {
			// The loading view is shown only when there are no labels to display, such as when the
			// cached JSON parsed to an empty list.
			if (this.sellLabels == null || this.sellLabels.size() == 0) {
				showLoading();
			}
			this.requestFlags[0] = true;
			RequestParams params = new RequestParams();
			params = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(this.app.urlConfig.getSellLabelList(), params, 0, this);
		}
	}

	@Override
	protected final void onTitleAction(int id) {
		super.onTitleAction(id);
		switch (id) {
		case R.id.title_iv_right:// 我的小店
			if (!this.app.isLogin) {
				this.app.toLogin(3, this.activity);
			} else {
				// The uid is parsed as decimal and appended in hexadecimal as bz_invite; for
				// example, uid "255" gives "ff".
				ActivityNavigator.toAppWebview(this.activity, this.app.urlConfig.getMyShopUrl() + "?bz_invite="
						+ Integer.toHexString(Integer.parseInt(this.app.userInfo.uid)), "我的小店");
			}
			break;
		}
	}

	@Override
	protected final void onDataLoaded(String result, int requestId) {
		super.onDataLoaded(result, requestId);

		switch (requestId) {
		case 0:
			// The labels are replaced before both notifications so getCount and getPageTitle read
			// the new list, and the pager is notified before the indicator so the indicator picks
			// up the updated titles.
			this.sellLabels = JSONArray.parseArray(result, LinkItem.class);
			this.prefs.setStringData("sellArticleClassLabel", result);
			this.pagerAdapter.notifyDataSetChanged();
			this.tabIndicator.notifyDataSetChanged();
			break;
		}
	}

	final class SellPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Kept so instantiateItem can open its own transactions to swap out stale pages.
		 */
		FragmentManager fragmentManager;

		public SellPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fragmentManager = fm;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			return SellFragment.this.sellLabels.get(position).getName();
		}

		@Override
		public final int getCount() {
			return SellFragment.this.sellLabels.size();
		}

		@Override
		public final int getItemPosition(Object object) {
			// POSITION_NONE，数据变化时重建页面
			return -2;
		}

		@Override
		public final Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			// A label with an empty URL gets a goods-list page that receives the whole label under
			// "SellLabel"; otherwise a web view page receives the URL under "link".
			if (TextUtils.isEmpty(SellFragment.this.sellLabels.get(position).getUrl())) {
				fragment = new SellLabelGoodsFragment();
				bundle.putSerializable("SellLabel", (Serializable) SellFragment.this.sellLabels.get(position));
				Logger.e(position + "SellIndicatorListFragment");
			} else {
				fragment = new WebViewFragment();
				bundle.putString("link", SellFragment.this.sellLabels.get(position).getUrl());
				Logger.e(position + "SellWebFragment");

			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base adapter may return an existing fragment found by tag, built for the old
			// label at this position. Its type or its label can differ from what the new label needs.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// A goods-list page is kept only if its label id matches the label now at this
			// position, and a web view page only if its link matches the label's URL.
			if (TextUtils.isEmpty(SellFragment.this.sellLabels.get(position).getUrl())) {
				if (!(fragment instanceof SellLabelGoodsFragment) || !TextUtils.equals(SellFragment.this.sellLabels.get(position).getId(),
						((LinkItem) fragment.getArguments().getSerializable("SellLabel")).getId())) {
					// The old tag is reused so the base adapter's lookup by tag finds the
					// replacement at this position next time.
					String tag = fragment.getTag();
					FragmentTransaction ft = this.fragmentManager.beginTransaction();
					ft.remove(fragment);
					fragment = new SellLabelGoodsFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("SellLabel", (Serializable) SellFragment.this.sellLabels.get(position));
					fragment.setArguments(bundle);
					ft.add(container.getId(), fragment, tag);
					ft.attach(fragment);
					// This separate transaction is committed apart from the base adapter's own
					// pending transaction.
					ft.commit();
					Logger.e("更新" + position + "SellIndicatorListFragment");
				}
			} else {
				if (!(fragment instanceof WebViewFragment)
						|| !SellFragment.this.sellLabels.get(position).getUrl().equals(fragment.getArguments().getString("link"))) {
					String tag = fragment.getTag();
					FragmentTransaction ft = this.fragmentManager.beginTransaction();
					ft.remove(fragment);
					fragment = new WebViewFragment();
					Bundle args = new Bundle();
					args.putString("link", SellFragment.this.sellLabels.get(position).getUrl());
					fragment.setArguments(args);
					ft.add(container.getId(), fragment, tag);
					ft.attach(fragment);
					ft.commit();
					Logger.e("更新" + position + "SellWebFragment");
				}
			}
			return fragment;
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		try {
			// Clears a Fragment field named "v" on this instance by reflection after detach; if
			// the field is missing or not accessible, the stack trace is printed and detach
			// continues.
			Field childFragmentManager = Fragment.class.getDeclaredField("v");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
