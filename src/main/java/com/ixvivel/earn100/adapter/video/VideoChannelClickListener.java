/*
 * Opens the video list for the channel captured at bind time. It casts the adapter's context to
 * Activity, so the adapter must be built with an Activity context, or the click throws
 * ClassCastException.
 */
package com.ixvivel.earn100.adapter.video;

import android.app.Activity;
import android.view.View;

import com.ixvivel.earn100.model.media.ImageItem;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class VideoChannelClickListener implements View.OnClickListener {
    private final ImageItem channel;
    final VideoChannelAdapter adapter;

    VideoChannelClickListener(VideoChannelAdapter adapter, ImageItem channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.toVideoList((Activity) adapter.context, channel);
    }
}
