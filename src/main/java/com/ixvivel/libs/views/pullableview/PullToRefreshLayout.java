/*
 * Lets the content child be dragged past its top or bottom scroll end. dispatchTouchEvent turns
 * finger travel into pullDownY (pulled down, never below 0) or pullUpY (pulled up, never above 0)
 * and keeps the state in step with the distance. It then asks for a layout, and onLayout shifts
 * all three children by the sum of the two. On release, state 1 or 3 becomes refreshing or loading
 * and the listener is told, then MoveTimer starts the move back. The caller must later call
 * refreshFinish or loadmoreFinish. The package-private fields are the state the helper handlers
 * share with this class.
 */
package com.ixvivel.libs.views.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A layout of three children (refresh head, content, load-more foot) where the content can be
 * pulled down to refresh or up to load more. After release a timer (PullMoveHandler) moves it
 * back; refreshFinish / loadmoreFinish show the result and then hide the head or foot.
 * States: 0 idle, 1 release to refresh, 2 refreshing, 3 release to load, 4 loading, 5 done.
 */
public class PullToRefreshLayout extends RelativeLayout {
    /** Finger travel divided by this is the distance pulled. */
    private static final float RADIO = 2;

    float MOVE_SPEED = 8;
    /**
     * A move only changes one of pullDownY and pullUpY, and only while the other is zero, so one
     * of them is always zero after a touch.
     */
    float pullDownY;
    float pullUpY;
    /**
     * These two thresholds start at 200 but are replaced by the head's and foot's measured heights
     * on every onLayout.
     */
    float refreshDist = 200;
    float loadmoreDist = 200;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    boolean isTouch;
    int state;
    /**
     * Shared by hide() and dispatchTouchEvent; every new touch cancels it, so a finger stops the
     * move back where it caught the content.
     */
    final MoveTimer timer = new MoveTimer(new PullMoveHandler(this));
    View pullView;
    View pullUpView;
    private View contentView;
    private float lastY;
    private OnRefreshListener listener;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout layout);

        void onLoadMore(PullToRefreshLayout layout);
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends a refresh: shows "done" for a second, then hides the head (HideHandler). */
    public void refreshFinish() {
        changeState(5);
        new HideHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    /** Ends a load: shows "done" for a second, then hides the foot (DelayedHideHandler). */
    public void loadmoreFinish() {
        changeState(5);
        new DelayedHideHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    /** Starts moving the content back, one PullMoveHandler step every 5 ms. */
    void hide() {
        timer.schedule(5);
    }

    /** Turns the head's or foot's indicator to point the way a release would go. */
    void changeState(int to) {
        state = to;
        if (to == 1) {
            // fillAfter keeps the indicator turned at 180 degrees after the 100 ms animation ends.
            pullView.startAnimation(flip());
        } else if (to == 3) {
            pullUpView.startAnimation(flip());
        } else if (to == 0) {
            pullView.clearAnimation();
            pullUpView.clearAnimation();
        }
    }

    private static RotateAnimation flip() {
        RotateAnimation anim = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        anim.setFillAfter(true);
        return anim;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                timer.cancel();
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger travel makes the pull lag the finger: a 100 px move pulls 50
                // px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // The pull-down branch runs only when no pull-up is under way and either a
                // pull-down has already started or the content cannot scroll further up; it never
                // runs while loading.
                if (pullUpY == 0 && (pullDownY > 0 || !contentView.canScrollVertically(-1)) && state != 4) {
                    // Clamped at 0, so dragging back up ends the pull instead of turning into a
                    // pull-up: pullDownY 30 plus dy -50 gives 0.
                    pullDownY = Math.max(0, pullDownY + dy);
                    if (state != 2) {
                        // With a 200 px head, pullDownY 201 arms state 1 and dropping back to 150
                        // returns to state 0; while refreshing (state 2) the state is left alone.
                        changeStateIfNew(pullDownY > refreshDist ? 1 : 0);
                    }
                } else if (pullDownY == 0 && (pullUpY < 0 || !contentView.canScrollVertically(1)) && state != 2) {
                    // The same as the pull-down branch, mirrored: pullUpY only moves between 0 and
                    // negative values, and nothing changes while refreshing.
                    pullUpY = Math.min(0, pullUpY + dy);
                    if (state != 4) {
                        changeStateIfNew(-pullUpY > loadmoreDist ? 3 : 0);
                    }
                }
                // While any pull shows, the event is consumed here and never reaches the children,
                // so the content does not scroll along with the drag.
                if (pullDownY + Math.abs(pullUpY) > 0) {
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                // Only an armed state starts work; any other release just moves the content back.
                // hide() runs in every case, including while a refresh is already running.
                if (state == 1) {
                    changeState(2);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == 3) {
                    changeState(4);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                hide();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Skipping a change to the same state stops the flip animation from restarting on every move
     * event.
     */
    private void changeStateIfNew(int to) {
        if (state != to) {
            changeState(to);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are taken by index: 0 must be the head, 1 the content and 2 the foot. With
        // fewer than three children getChildAt returns null and the calls below throw.
        pullView = getChildAt(0);
        contentView = getChildAt(1);
        pullUpView = getChildAt(2);
        // A pull arms only once the whole head (or foot) has been pulled into view.
        refreshDist = pullView.getMeasuredHeight();
        loadmoreDist = pullUpView.getMeasuredHeight();
        // For example, pullDownY 120 with a 150 px head puts the head at -30 to 120 and the
        // content's top at 120. pullUpY -80 moves the content up by 80 and the foot follows right
        // below it.
        int offset = (int) (pullDownY + pullUpY);
        pullView.layout(0, offset - pullView.getMeasuredHeight(), pullView.getMeasuredWidth(), offset);
        contentView.layout(0, offset, contentView.getMeasuredWidth(), offset + contentView.getMeasuredHeight());
        int bottom = offset + contentView.getMeasuredHeight();
        pullUpView.layout(0, bottom, pullUpView.getMeasuredWidth(), bottom + pullUpView.getMeasuredHeight());
    }

    /** Sends the handler a message every period until cancelled. */
    static final class MoveTimer {
        private final PullMoveHandler handler;
        private Timer timer;

        MoveTimer(PullMoveHandler handler) {
            this.handler = handler;
        }

        /**
         * Cancelling first means only one Timer ever runs. Each tick only sends a message, so the
         * move step runs in the handler and not on the Timer's thread.
         */
        void schedule(long period) {
            cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage().sendToTarget();
                }
            }, 0, period);
        }

        void cancel() {
            if (timer != null) {
                // A cancelled java.util.Timer cannot be scheduled again, so it is dropped and
                // schedule makes a new one.
                timer.cancel();
                timer = null;
            }
        }
    }
}
