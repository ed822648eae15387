/*
 * Shows the invited-friends screen as a tab strip over a ViewPager with one page per entry in
 * sortTitles. Each page is an InviteFriendListFragment whose "type" argument is its position: 0
 * sorts by registration and 1 by dividend. onCreate sets the layout before calling loadData, which
 * looks up the views, attaches the adapter and styles the tabs. The fragments call isShowBottom to
 * show or hide the bottom bar, and the remind button opens the message-sending screen.
 */
package com.ixvivel.earn100.ui.invite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvivel.earn100.BaseFragmentActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.libs.device.DensityUtil;
import com.ixvivel.libs.views.PagerSlidingTabStrip;

/**
 * 邀请好友页
 * 
 */
public class InviteFriendActivity extends BaseFragmentActivity{

	/**
	 * Builds a fresh list fragment for each position and stores the position under "type", which
	 * the fragment reads to choose its sort order.
	 */
	final class InvitePagerAdapter extends FragmentPagerAdapter {

		public InvitePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			return sortTitles.length;
		}

		@Override
		public final Fragment getItem(int position) {
			InviteFriendListFragment fragment = new InviteFriendListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("type", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public final CharSequence getPageTitle(int position) {
			// Tab titles are indexed in step with getCount, so position 0 is the registration-time
			// tab and position 1 the dividend tab.
			return sortTitles[position];
		}

	}

	private final String[] sortTitles = { "注册时间排序", "分红数排序" };

	private PagerSlidingTabStrip tabStrip; // 分页指示器
	private ViewPager viewPager;
	private LinearLayout bottomLayout;

	@Override
	protected final void initHintView() {
	}

	@Override
	protected final void onNavClick(int id) {
		switch (id) {
		case R.id.act_invite_friend_btn_remind_friend:
			ActivityNavigator.toSendMessageRemindFriend(this);
			break;
		}
		// The base class handles every id after the remind-button case, including ids that match
		// no case here.
		super.onNavClick(id);
	}

	@Override
	protected final void initViews() {
		titleText.setText("邀请的好友");
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		// Lookups here need the layout set in onCreate first; bottomLayout is also assigned here,
		// so isShowBottom works only after this has run.
		findViewById(R.id.act_invite_friend_btn_remind_friend)
				.setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.act_invite_friend_indicator);
		viewPager = (ViewPager) findViewById(R.id.act_invite_friend_viewpager);
		bottomLayout = (LinearLayout) findViewById(R.id.act_invite_friend_ll_bottom);
		viewPager.setAdapter(new InvitePagerAdapter(getSupportFragmentManager()));
		// The tab strip is bound after the adapter is set, so it can read the page count and
		// titles from it.
		tabStrip.setViewPager(viewPager);
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(ContextCompat.getColor(this,
				R.color.color_line));
		tabStrip.setDividerPadding(0);
		// The int cast drops any fractional pixel from each converted size.
		tabStrip.setUnderlineHeight((int) DensityUtil.dip2px(this, 0.8f));
		tabStrip.setIndicatorHeight((int) DensityUtil.dip2px(this, 2f));
		tabStrip.setTextSize((int) DensityUtil.dip2px(this, 14f));
		tabStrip.setIndicatorColorResource(R.color.app_red);
		tabStrip.setSelectedTextColorResource(R.color.app_red);
		tabStrip.setTabBackground(0);
	}
	
	/**
	 * Called by the list fragments after each load; GONE also frees the bar's space in the layout,
	 * unlike INVISIBLE.
	 */
	public void isShowBottom(boolean isShow){
		if (isShow) {
			bottomLayout.setVisibility(View.VISIBLE);
		}else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_invite_friend_layout);
		loadData();
	}
}
