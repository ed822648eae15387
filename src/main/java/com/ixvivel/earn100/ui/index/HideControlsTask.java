/*
 * When run, removes the dim layer and adjusts the player controls according to the activity's
 * isScreenChange state.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class HideControlsTask implements Runnable {
	final VideoDetailActivity	activity;

	HideControlsTask(VideoDetailActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void run() {
		activity.dimView.setVisibility(View.GONE);
		// When isScreenChange is false, the progress bar and play button are hidden but the media
		// controller stays visible; when it is true, only the controller is hidden.
		if (!activity.isScreenChange()) {
			activity.progressBarLayout.setVisibility(View.GONE);
			activity.playButton.setVisibility(View.GONE);
			activity.mediaControllerLayout.setVisibility(View.VISIBLE);
		} else {
			activity.mediaControllerLayout.setVisibility(View.GONE);
		}
	}

}
