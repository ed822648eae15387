/*
 * Touch moves at the top of the list grow the header through updateHeaderHeight. A release either
 * starts a refresh or animates the header shut, and a scroll that comes to rest with the footer in
 * view starts a load. The refreshing and loading flags block a second onRefresh or onLoadMore
 * until the owner calls the matching finish method. The list is its own scroll listener and passes
 * scroll events on to any listener set from outside.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh (a YBZRefreshHeader on top) and load-more (a footer that loads
 * when tapped or when the list is scrolled to its end). The owner hears both through
 * PullableViewListener and ends them with onFinishRefresh / onFinishLoadMore.
 */
public class JKYRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /** The header grows by the finger's travel divided by this. */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int RESET_DURATION = 300;
    /** How long "refresh complete" shows before the header closes. */
    private static final int COMPLETE_DELAY = 500;

    private final PullListHeader header;
    private final JKYRefreshFooter footer;
    private PullableViewListener listener;
    private OnScrollListener outerScrollListener;
    private float lastY = -1;
    boolean refreshEnabled = true;
    boolean refreshing;
    /**
     * Off by default, so the footer stays hidden until setPullLoadEnable(true).
     */
    boolean loadEnabled;
    boolean loading;

    public JKYRefreshListView(Context context) {
        this(context, null);
    }

    public JKYRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new YBZRefreshHeader(context);
        addHeaderView(header.getView());
        footer = new JKYRefreshFooter(context);
        addFooterView(footer);
        footer.setShown(false);
        // Registers through super because this class's setOnScrollListener only stores the outer
        // listener; end-of-list detection keeps working whatever listener the owner sets.
        super.setOnScrollListener(this);
    }

    public PullListHeader getHeadView() {
        return header;
    }

    public JKYRefreshFooter getFooterView() {
        return footer;
    }

    public void setPullableViewListener(PullableViewListener listener) {
        this.listener = listener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        header.enableRefresh(enable);
    }

    /** Shows the footer (tap or scroll to the end loads more) or hides it. */
    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        if (enable) {
            // Enabling clears the loading flag and puts the footer back in its idle look.
            loading = false;
            footer.setShown(true);
            footer.setLoading(false);
            footer.setOnClickListener(new LoadMoreClickListener(this));
        } else {
            footer.setShown(false);
            footer.setOnClickListener(null);
        }
    }

    public void startLoadMore() {
        // This guard stops a second onLoadMore when the list is scrolled to the end again while a
        // load is still running.
        if (!loadEnabled || loading) {
            return;
        }
        loading = true;
        footer.setLoading(true);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public void onFinishLoadMore() {
        if (loading) {
            loading = false;
            footer.setLoading(false);
        }
    }

    /** Shows "complete" for a moment, then closes the header. */
    public void onFinishRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.onStateChange(State.STATE_REFRESH_COMPLETE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh started during the delay sets refreshing again, and this check then
                // leaves the header open.
                if (!refreshing) {
                    header.onStateChange(State.STATE_NORMAL);
                    resetHeaderHeight();
                }
            }
        }, COMPLETE_DELAY);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        outerScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no earlier point is known, so the first event of a gesture gives a delta of 0
        // instead of a jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Applies only at the top of the list, and only when the header is already open or
                // the finger moves down; otherwise the move is left to normal scrolling. For
                // example, 90 px of finger travel grows the header by 50 px.
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (header.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // Up, cancel and any other action end the gesture. Releasing past the refresh
                    // height starts a refresh, and in either case the header then slides to its
                    // refreshing height or shut.
                    if (refreshEnabled && !refreshing && header.getVisibleHeight() > header.getRefreshHeight()) {
                        refreshing = true;
                        header.onStateChange(State.STATE_REFRESH_ING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // An upward drag can shrink the header, but never below 0.
        int height = Math.max(0, (int) delta + header.getVisibleHeight());
        header.setVisibleHeight(height);
        header.onHeaderHeightChange(height);
        header.onStateChange(height > header.getRefreshHeight() ? State.STATE_READY_TO_REFRESH : State.STATE_NORMAL);
        // Keeps the list pinned at its first row, the header, while the header's height changes.
        setSelection(0);
    }

    /** Slides the header to its refreshing height while refreshing, else shut. */
    private void resetHeaderHeight() {
        int from = header.getVisibleHeight();
        // While refreshing, the header never grows: from 200 with a refresh height of 150 it
        // slides to 150, from 100 it stays put, and equal heights skip the animation.
        int to = refreshing ? Math.min(from, header.getRefreshHeight()) : 0;
        if (from == to) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to).setDuration(RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                header.setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes header and footer rows, so 20 data rows make it 22, and the test
        // passes once position 21, the footer, is visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - getFooterViewsCount()) {
            startLoadMore();
        }
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
