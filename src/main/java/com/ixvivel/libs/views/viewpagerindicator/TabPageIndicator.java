/*
 * Builds one TextView tab per adapter page inside a LinearLayout, the scroll view's only child,
 * and tags each tab with its position. Clicks set the pager's page. Page changes, and every style
 * setter, go through updateTabs, which restyles all tabs and posts a scroll to centre the selected
 * one. setViewPager must come after the pager has its adapter.
 */
package com.ixvivel.libs.views.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs for a ViewPager's page titles. Tabs that fit share the row's width;
 * more scroll at their own. The selected tab gets its own text colour and size and the selected
 * background; it is scrolled to the middle.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private int textColor = 0xFF666666;
    private int selectTextColor = 0xFF000000;
    private int textSize = 14;
    private int selectTextSize = 14;
    private int bgRes;
    private int paddingLeft = 20;
    private int paddingTop = 5;
    private int paddingRight = 20;
    private int paddingBottom = 5;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the row to the scroll view's width when the tabs are narrower, so
        // their weights share the extra space. When they are wider, the row keeps its own width
        // and scrolls.
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != viewPager) {
            // Checking for the same pager keeps a repeated call from adding this listener to it
            // twice.
            viewPager.addOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // notifyDataSetChanged reads getAdapter() at once, so a pager with no adapter throws here.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // A count of 0 leaves an empty row, and updateTabs then finds no selected tab to scroll
        // to.
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // The position stored here is what onClick passes to setCurrentItem.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        // Setters called before setViewPager only store their values; these are applied when the
        // tabs are built.
        if (viewPager == null) {
            return;
        }
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? selectTextColor : textColor);
            tab.setTextSize(selected ? selectTextSize : textSize);
            // 0 clears the background, so only the selected tab shows bgRes.
            tab.setBackgroundResource(selected ? bgRes : 0);
            tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // getChildAt returns null when the current page has no tab, as with no tabs at all, so no
        // scroll is posted.
        final View selectedTab = tabLayout.getChildAt(current);
        if (selectedTab != null) {
            // Posting waits for the tabs to be laid out, so getLeft and getWidth are real values
            // rather than zeros.
            post(new Runnable() {
                @Override
                public void run() {
                    // For a tab at left 300 that is 100 wide in a 400-wide view, this scrolls to
                    // 300 - 150 = 150, which centres the tab. Early tabs give negative targets,
                    // which leave the row at its start.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is always the Integer set when the tab was built.
        viewPager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageSelected(int position) {
        // Only the final selection restyles the tabs; swipe progress and scroll states are
        // ignored.
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setTextColor(int color) {
        // Every setter restyles at once, so these can be called in any order before or after
        // setViewPager.
        textColor = color;
        updateTabs();
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        updateTabs();
    }

    /** In sp. */
    public void setTextSize(int sp) {
        textSize = sp;
        updateTabs();
    }

    /** In sp. */
    public void setSelectTextSize(int sp) {
        selectTextSize = sp;
        updateTabs();
    }

    /** The selected tab's background drawable; 0 for none. */
    public void setBgRes(int resId) {
        bgRes = resId;
        updateTabs();
    }

    /** In pixels. */
    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        updateTabs();
    }
}
