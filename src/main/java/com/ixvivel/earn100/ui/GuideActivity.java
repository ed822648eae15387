/*
 * Shows a guide as a ViewPager of full-screen images, with a position indicator passed to
 * GuidePageChangeListener. The adapter inflates each page on first use and caches it by position,
 * so instantiateItem, destroyItem and later visits all work on the same View instance. Only the
 * last page shows the finish button; the others show the skip control. Both click listeners
 * receive the adapter.
 */
package com.ixvivel.earn100.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.views.WaderScrollerPositionIndicator;

public class GuideActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide_layout);
		WaderScrollerPositionIndicator indicator = (WaderScrollerPositionIndicator) findViewById(R.id.act_guide_layout_lht_indicator);
		indicator.setImageRes(R.drawable.ic_guide_indicator_un_selected, R.drawable.ic_guide_indicator_selected);
		indicator.setNum(4);
		indicator.setNowPosition(0);

		ViewPager guidePager = (ViewPager) findViewById(R.id.act_guide_layout_viewpager);
		guidePager.setAdapter(new GuidePagerAdapter());
		guidePager.setOnPageChangeListener(new GuidePageChangeListener(GuideActivity.this, indicator));
	}

	final class GuidePagerAdapter extends PagerAdapter
	{
		final GuideActivity activity = GuideActivity.this;

		/**
		 * Looks the page up again instead of using object; because the cache returns the same
		 * instance that was added, the right view is removed, and it stays cached for reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(createPage(position));
		}

		@Override
		public int getCount()
		{
			// One page per drawable, so the pager has 5 pages.
			return imageResIds.length;
		}

		/**
		 * Both createPage calls return the same cached view, so the returned object equals the
		 * added view and isViewFromObject can compare by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(createPage(position));
			return createPage(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Identity comparison works only because instantiateItem returns the page View itself.
			return view == object;
		}

		private View createPage(int position)
		{
			View contentView;
			// Each position is built once and never rebuilt; a position outside imageResIds makes
			// the array access below throw.
			if (pageViews.get(position) == null)
			{
				// Inflated without a parent; the view is attached only when instantiateItem adds
				// it to the pager.
				contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_guide_layout, null);
				ImageView guidePageImageView = (ImageView) contentView.findViewById(R.id.adapter_guide_imageview);
				Button guideFinishButton = (Button) contentView.findViewById(R.id.adapter_guide_button);
				ImageView guideSkipView = (ImageView) contentView.findViewById(R.id.adapter_guide_skip);
				guidePageImageView.setImageResource(imageResIds[position]);
				// With 5 images only position 4 shows the finish button and hides skip.
				if (position == imageResIds.length - 1)
				{
					guideFinishButton.setVisibility(View.VISIBLE);
					guideSkipView.setVisibility(View.GONE);
					guideFinishButton.setOnClickListener(new GuideFinishClickListener(this));
				}
				else
				{
					guideFinishButton.setVisibility(View.GONE);
					guideSkipView.setVisibility(View.VISIBLE);
				}
				// The skip listener is set on every page, including the last, where the skip view
				// is hidden.
				guideSkipView.setOnClickListener(new GuideSkipClickListener(this));
				pageViews.put(position, contentView);
			}
			else
				contentView = pageViews.get(position);

			return contentView;
		}

		/**
		 * Cache of built pages keyed by position; entries are never removed, so all five views
		 * stay alive as long as the adapter does.
		 */
		SparseArray<View>	pageViews		= new SparseArray<View>();
		int[]				imageResIds		= new int[] {
				R.drawable.ic_guide_01,
				R.drawable.ic_guide_02,
				R.drawable.ic_guide_03,
				R.drawable.ic_guide_04,
				R.drawable.ic_guide_05};
	}
}
