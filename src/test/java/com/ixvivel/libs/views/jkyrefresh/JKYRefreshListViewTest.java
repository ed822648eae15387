/*
 * Exercises JKYRefreshListView's pull-to-refresh header and load-more footer. It feeds the view
 * synthetic touch events and advances the paused main looper by fixed durations, so header
 * animations and delayed resets are seen at known times. A listener counts refresh and load-more
 * calls, and tests read the header text, its visible height, and the view's refreshing and loading
 * flags.
 */
package com.ixvivel.libs.views.jkyrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JKYRefreshListViewTest {
    private JKYRefreshListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new JKYRefreshListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        list.setPullableViewListener(new PullableViewListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        activity.setContentView(list);
        // Lets layout and any setup work posted to the main thread run before the first gesture.
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A straight vertical drag: down at y=10, then a move every 20 pixels up to 10 + distance,
     * idling 20 ms after each, then up. For distance 300 that is 16 moves, y=10 to 310; for 20 it
     * is only y=10 and 30.
     */
    private void pull(int distance) {
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 10; y <= 10 + distance; y += 20) {
            list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
            idle(20);
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    private String headerText() {
        return ((TextView) list.getHeadView().getView().findViewById(com.ixvivel.R.id.refresh_header_text)).getText().toString();
    }

    @Test
    public void longPullRefreshesOnceAndFinishClosesTheHeader() {
        pull(300);
        assertEquals(1, refreshes);
        assertEquals("正在刷新", headerText());
        // A second long pull while the first refresh is still running must not call onRefresh
        // again.
        pull(300);
        assertEquals(1, refreshes);

        // Finishing shows the success text first. After 1 s of looper time the header is back to
        // its idle text at zero height, and refreshing is cleared.
        list.onFinishRefresh();
        assertEquals("刷新成功", headerText());
        idle(1000);
        assertEquals("下拉刷新", headerText());
        assertEquals(0, list.getHeadView().getVisibleHeight());
        assertFalse(list.refreshing);
    }

    @Test
    public void shortPullOrDisabledRefreshDoesNotRefresh() {
        // The test expects a 20-pixel pull to fall short: after release the header returns to zero
        // height without a refresh.
        pull(20);
        idle(500);
        assertEquals(0, refreshes);
        assertEquals(0, list.getHeadView().getVisibleHeight());

        list.setPullToRefreshEnable(false);
        pull(300);
        assertEquals(0, refreshes);
    }

    @Test
    public void footerLoadsMoreOnlyWhenEnabledAndNotLoading() {
        // Load-more starts disabled, so this click does nothing. Once it is enabled, a second
        // click while loading is still true is ignored.
        list.getFooterView().performClick();
        assertEquals(0, loads);

        list.setPullLoadEnable(true);
        list.getFooterView().performClick();
        list.getFooterView().performClick();
        assertEquals(1, loads);
        assertTrue(list.loading);

        // onFinishLoadMore clears loading, so startLoadMore reaches the listener again. After
        // load-more is disabled, it no longer does.
        list.onFinishLoadMore();
        list.startLoadMore();
        assertEquals(2, loads);

        list.setPullLoadEnable(false);
        list.startLoadMore();
        assertEquals(2, loads);
    }
}
