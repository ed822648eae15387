/*
 * Shows a list of BannerItem data as swipeable pages in a ViewPager, with a row of dot images laid
 * over its bottom edge. setPages installs the adapter and a holder creator. notifyDataSetChanged
 * rebuilds the pages and dots and jumps to the data's first page, which is in the middle of the
 * loop when looping. A posted TurnTask advances one page every turningTime ms while turning is
 * set, and a touch pauses it until the finger lifts. The adapter maps every pager position to a
 * data index by modulo, so the dots, getCurrentItem and click reports all use data indices.
 */
package com.ixvivel.earn100.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.ixvivel.earn100.model.BannerItem;
import com.ixvivel.earn100.view.banner.holder.BannerHolder;
import com.ixvivel.earn100.view.banner.holder.BannerHolderCreator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播: a pager of the data's pages that loops when allowed, turns by itself, shows one dot for
 * each page under it and reports a tap with the page's index in the data.
 */
public class ConvenientBanner<T extends BannerItem> extends RelativeLayout {

	/** How many rounds of the data a looping pager holds; it starts in the middle one. */
	private static final int LOOP_ROUNDS = 300;

	private final ViewPager viewPager;
	private final LinearLayout pointLayout;
	private final PageAdapter adapter = new PageAdapter();
	private final Runnable turnTask = new TurnTask();
	private BannerHolderCreator<? extends BannerHolder> holderCreator;
	private List<T> datas = new ArrayList<T>();
	/**
	 * Null means no dots are built. Otherwise it must hold at least two ids, because updatePoints
	 * reads index 0 and index 1.
	 */
	private int[] indicatorIds;
	private BannerView.OnBannerClickListener onItemClickListener;
	/**
	 * Read through isLooping, which also needs two or more items. A change takes effect at the
	 * next notifyDataSetChanged, which recomputes the page count and the start position.
	 */
	private boolean canLoop = true;
	private boolean turning;
	/** Turning stopped by a touch, to go on when it ends. */
	private boolean pausedByTouch;
	/**
	 * The delay between turns. It is kept so that turning paused by a touch restarts with the same
	 * period.
	 */
	private long turningTime;

	public ConvenientBanner(Context context) {
		super(context);
		viewPager = new ViewPager(context);
		// Every page change refreshes which dot is highlighted, whether it comes from a swipe,
		// from TurnTask or from setCurrentItem.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updatePoints();
			}
		});
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pointLayout = new LinearLayout(context);
		pointLayout.setGravity(Gravity.CENTER);
		// An 8 dp bottom padding converted to pixels with the screen density; for example, density
		// 2 gives 16 px.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		pointLayout.setPadding(0, 0, 0, padding);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		addView(pointLayout, params);
	}

	public ConvenientBanner<T> setPages(BannerHolderCreator<? extends BannerHolder> holderCreator, List<T> datas) {
		this.holderCreator = holderCreator;
		this.datas = datas;
		viewPager.setAdapter(adapter);
		// notifyDataSetChanged also moves to the first page and builds the dots, so the new data
		// starts from its first item.
		notifyDataSetChanged();
		return this;
	}

	/**
	 * ids[0] is a dot, ids[1] the dot of the page shown.
	 */
	public ConvenientBanner<T> setPageIndicator(int[] ids) {
		// Dots are built at once for the current data. Before setPages the list is empty, so no
		// dots appear until setPages rebuilds them.
		indicatorIds = ids;
		buildPoints();
		return this;
	}

	public ConvenientBanner<T> setOnItemClickListener(BannerView.OnBannerClickListener listener) {
		onItemClickListener = listener;
		return this;
	}

	public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
		viewPager.setPageTransformer(true, transformer);
		return this;
	}

	/**
	 * How long one page turn takes, in ms.
	 */
	public void setScrollDuration(int duration) {
		try {
			// Swaps ViewPager's private scroller field for a FixedScroller by reflection. If the
			// field is missing or inaccessible, the error is printed and the default duration
			// stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedScroller(getContext(), duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looping needs two pages or more; call notifyDataSetChanged after changing it.
	 */
	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public void setPointViewVisible(boolean visible) {
		pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the data again from its first page.
	 */
	public void notifyDataSetChanged() {
		// getItemPosition returns POSITION_NONE, so every existing page is destroyed and rebuilt
		// with the new data.
		adapter.notifyDataSetChanged();
		// Looping starts at data item 0 in the middle round. With 5 items and 300 rounds the pager
		// goes to 5*150 = 750, leaving 750 pages behind and 749 ahead. The jump is not animated.
		viewPager.setCurrentItem(isLooping() ? datas.size() * (LOOP_ROUNDS / 2) : 0, false);
		buildPoints();
	}

	public boolean isTurning() {
		return turning;
	}

	public void startTurning(long time) {
		// Stopping first removes any pending turn, so repeated calls never leave two TurnTasks
		// posted.
		stopTurning();
		turningTime = time;
		turning = true;
		// The first turn comes after one full period, not at once.
		postDelayed(turnTask, time);
	}

	public void stopTurning() {
		turning = false;
		removeCallbacks(turnTask);
	}

	/**
	 * The index in the data of the page shown.
	 */
	public int getCurrentItem() {
		// Pager positions repeat the data every datas.size() pages, so position 752 with 5 items
		// is data item 2. An empty list gives 0 instead of dividing by zero.
		return datas.isEmpty() ? 0 : viewPager.getCurrentItem() % datas.size();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Only a banner that was turning is paused, and pausedByTouch records this so lifting the
		// finger resumes it. A banner stopped by code stays stopped after a touch.
		if (action == MotionEvent.ACTION_DOWN && turning) {
			stopTurning();
			pausedByTouch = true;
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
			pausedByTouch = false;
			startTurning(turningTime);
		}
		// The event still reaches the pager, so swipes and taps work while turning is paused.
		return super.dispatchTouchEvent(ev);
	}

	private boolean isLooping() {
		// A single item does not loop, so the page count stays 1 instead of 300 copies of it.
		return canLoop && datas.size() > 1;
	}

	private void buildPoints() {
		pointLayout.removeAllViews();
		if (indicatorIds == null) {
			return;
		}
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		// One dot per data item, not one per pager page.
		for (int i = 0; i < datas.size(); i++) {
			ImageView point = new ImageView(getContext());
			point.setPadding(margin, 0, margin, 0);
			pointLayout.addView(point);
		}
		updatePoints();
	}

	private void updatePoints() {
		if (indicatorIds == null) {
			return;
		}
		int current = getCurrentItem();
		// The dot at the data index of the shown page gets ids[1], and all others get ids[0].
		for (int i = 0; i < pointLayout.getChildCount(); i++) {
			((ImageView) pointLayout.getChildAt(i)).setImageResource(indicatorIds[i == current ? 1 : 0]);
		}
	}

	/**
	 * Turns to the next page; without looping, the last page turns back to the first.
	 */
	private final class TurnTask implements Runnable {
		@Override
		public void run() {
			if (turning) {
				// Without looping, moving past the last page wraps to 0 with no animation. With
				// looping, 5 items give 1500 pages, so the wrap is reached only after 749 turns
				// from the middle start at 750.
				int next = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
				// Reposts itself each period. stopTurning removes the pending post, and the
				// turning check ends the chain if turning was cleared.
				postDelayed(this, turningTime);
			}
		}
	}

	private final class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return isLooping() ? datas.size() * LOOP_ROUNDS : datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The position is folded into the data by modulo, so page 753 with 5 items shows item
			// 3. index is final so that the click reports the data index, not the pager position.
			final int index = position % datas.size();
			// A new holder and view are made for every page; views are not recycled.
			BannerHolder holder = holderCreator.createHolder();
			View view = holder.createView(getContext());
			holder.updateUI(getContext(), index, datas.get(index));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(index);
					}
				}
			});
			// The view itself is the page's key object, which isViewFromObject compares by
			// identity.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Makes the pager drop and rebuild every page on notifyDataSetChanged instead of
			// keeping pages from old data.
			return POSITION_NONE;
		}
	}

	/**
	 * Makes every page turn take the same time.
	 */
	private static final class FixedScroller extends Scroller {
		private final int duration;

		FixedScroller(Context context, int duration) {
			super(context, new DecelerateInterpolator());
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
			// The caller's duration is ignored, so swipe settles and setCurrentItem animations all
			// take the fixed duration.
			super.startScroll(startX, startY, dx, dy, duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}
}
