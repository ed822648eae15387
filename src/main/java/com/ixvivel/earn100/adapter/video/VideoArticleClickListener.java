/*
 * Opens the detail screen for one video. It passes the adapter's list type, or the video's own
 * channel id when that type is null, together with the video's address, cover, page link, length
 * and tag.
 */
package com.ixvivel.earn100.adapter.video;

import android.view.View;

import com.ixvivel.earn100.model.media.VideoInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;

final class VideoArticleClickListener implements View.OnClickListener {
	private final VideoInfo video;
	final VideoArticleAdapter adapter;

	VideoArticleClickListener(VideoArticleAdapter adapter, VideoInfo video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	public final void onClick(View view) {
		String type = adapter.tag != null ? adapter.tag : video.getClass_id();
		ActivityNavigator.toVideoDetail(adapter.activity, video.getId(), video.getTitle(), type, video.getVideo_url(),
				video.getVideo_cover(), video.getWeb_url(), video.getVideo_duration(), video.getTag());
	}
}
