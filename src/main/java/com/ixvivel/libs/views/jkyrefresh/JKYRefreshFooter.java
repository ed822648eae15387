/*
 * Inflates a layout holding a progress image and a hint. JKYRefreshListView switches it between
 * idle and loading with setLoading and shows or hides it with setShown.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivel.R;
import com.ixvivel.libs.device.AnimationUtil;

/**
 * The load-more footer of a JKYRefreshListView: a spinning image and a hint while loading.
 */
public class JKYRefreshFooter extends LinearLayout {
    private final View contentView;
    private final ImageView progressView;
    private final TextView hintView;

    public JKYRefreshFooter(Context context) {
        super(context);
        // Inflated with the footer as parent but not attached, so the layout's own params apply;
        // it is then added exactly once.
        contentView = LayoutInflater.from(context).inflate(R.layout.jky_refresh_footer, this, false);
        addView(contentView);
        progressView = (ImageView) contentView.findViewById(R.id.refresh_footer_progress);
        hintView = (TextView) contentView.findViewById(R.id.refresh_footer_text);
    }

    public ImageView getProgressCircleView() {
        return progressView;
    }

    void setLoading(boolean loading) {
        if (loading) {
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(AnimationUtil.getPageLoadingAnimation());
            hintView.setText("正在加载");
        } else {
            progressView.clearAnimation();
            // GONE rather than INVISIBLE, so the idle footer shows only the tap hint, without
            // space kept for the image.
            progressView.setVisibility(View.GONE);
            hintView.setText("点击加载更多");
        }
    }

    void setShown(boolean shown) {
        // Only the inner content is hidden; the footer row itself stays in the list.
        contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
