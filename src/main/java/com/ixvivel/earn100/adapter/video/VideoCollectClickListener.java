/*
 * Opens the video detail screen for the item captured at bind time through the adapter's Activity.
 * It passes the item's id, title, the fixed "-1" argument, video URL, cover, web URL, duration and
 * tag.
 */
package com.ixvivel.earn100.adapter.video;

import android.view.View;

import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class VideoCollectClickListener implements View.OnClickListener {
    private final VideoInfo collectItem;
    final VideoCollectAdapter adapter;

    VideoCollectClickListener(VideoCollectAdapter adapter, VideoInfo collectItem) {
        this.adapter = adapter;
        this.collectItem = collectItem;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.toVideoDetail(adapter.activity, collectItem.getId(), collectItem.getTitle(), "-1", collectItem.getVideo_url(),
                collectItem.getVideo_cover(), collectItem.getWeb_url(), collectItem.getVideo_duration(), collectItem.getTag());
    }
}
