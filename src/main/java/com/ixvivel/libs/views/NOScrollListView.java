/*
 * Reports the full height of all its rows, so an outer scroller can scroll the list as part of its
 * own content.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for use inside another scrolling view.
 */
public class NOScrollListView extends ListView {

    public NOScrollListView(Context context) {
        super(context);
    }

    public NOScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The huge AT_MOST bound makes ListView measure every row; it is shifted right by two
        // because a MeasureSpec keeps its mode in the top two bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
