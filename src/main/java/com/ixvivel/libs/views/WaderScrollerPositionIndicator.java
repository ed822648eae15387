/*
 * setNum rebuilds one ImageView dot per page, and setNowPosition gives each dot one of the two
 * images from setImageRes. The last position is kept, so a rebuild marks the same dot again.
 */
package com.ixvivel.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots; the current page's dot uses the selected image.
 */
public class WaderScrollerPositionIndicator extends LinearLayout {
    private int normalRes;
    private int selectedRes;
    private int nowPosition;

    public WaderScrollerPositionIndicator(Context context) {
        this(context, null);
    }

    public WaderScrollerPositionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setImageRes(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        // Dots already shown keep their old images until the next setNum or setNowPosition.
        this.selectedRes = selectedRes;
    }

    public void setNum(int num) {
        removeAllViews();
        // 4 dp on each side, so neighbouring dots sit 8 dp apart.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            addView(dot, lp);
        }
        setNowPosition(nowPosition);
    }

    public void setNowPosition(int position) {
        // A position outside 0 to count minus one leaves every dot on the normal image.
        nowPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? selectedRes : normalRes);
        }
    }
}
