/*
 * Hosts the video section as three swipeable tabs, 最新, 热门 and 分类, with a tab indicator bound to a
 * ViewPager. The first two pages are VideoArticleFragment instances that receive their tab title
 * as the VideoClass argument, and the third is a VideoChannelFragment. Page starts and ends are
 * reported to MobclickAgent on resume and pause under the class's simple name.
 */
package com.ixvivel.earn100.ui.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivel.earn100.BaseFragment;
import com.ixvivel.earn100.R;
import com.ixvivel.libs.views.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public final class VideoTabFragment extends Fragment {
	private Activity				activity;
	private TabPageIndicator		tabIndicator;
	private ViewPager				viewPager;
	private VideoPagerAdapter		pagerAdapter;
	/**
	 * Tab titles in page order; the first two are also passed as the VideoClass argument, and the
	 * array length sets the page count.
	 */
	private String[]				titles	= new String[] { "最新", "热门", "分类" };

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The attached context must be an Activity, or this cast throws; it supplies the colours
		// used in onViewCreated.
		activity = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.frag_video_parent, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// 通过反射将 Fragment 中名为 v 的字段置空
		Field fChildFragmentManager;
		// A missing or inaccessible field only prints a stack trace, and detach still completes.
		try {
			fChildFragmentManager = Fragment.class.getDeclaredField("v");
			fChildFragmentManager.setAccessible(true);
			fChildFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabIndicator = (TabPageIndicator) view.findViewById(R.id.frag_video_indicator);
		viewPager = (ViewPager) view.findViewById(R.id.frag_video_viewpager);
		// The child fragment manager is used because the pages are fragments nested inside this
		// one.
		pagerAdapter = new VideoPagerAdapter(getChildFragmentManager());
		// With only three pages, a limit of 3 keeps every page around the current one, so all
		// three are created at once; VideoArticleFragment's visibility check keeps hidden tabs
		// from loading early.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		tabIndicator.setTextColor(ContextCompat.getColor(activity,
				R.color.color_black_333333));
		tabIndicator.setSelectTextColor(ContextCompat.getColor(activity, R.color.app_red));
		tabIndicator.setBgRes(R.drawable.bg_red_tab);
		tabIndicator.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_white_ffffff));
		// The indicator is bound after the adapter is set, because it reads page titles and count
		// from the pager.
		tabIndicator.setViewPager(viewPager);
		view.setClickable(true);// 此句用于防止事件向下传递
	}

	final class VideoPagerAdapter extends FragmentPagerAdapter {
		public VideoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment f = null;
			Bundle b = null;
			// Position 2 gets no arguments; positions 0 and 1 pass their title so the article
			// fragment can choose news or hot.
			if (position == 2) {// 第三个滑页，分类页面
				f = new VideoChannelFragment();
			} else {
				f = new VideoArticleFragment();
				b = new Bundle();
				b.putString("VideoClass", titles[position]);
				f.setArguments(b);
			}
			return f;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager remove and re-add every page whenever the adapter's
			// data set changes.
			return android.support.v4.view.PagerAdapter.POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

	}

}
