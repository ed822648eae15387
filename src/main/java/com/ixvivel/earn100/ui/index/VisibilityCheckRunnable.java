/*
 * Runs the activity's hideControlsTask only if mediaControllerLayout is already GONE when this
 * runs. Otherwise it does nothing.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

final class VisibilityCheckRunnable implements Runnable {

    final VideoDetailActivity activity;

    VisibilityCheckRunnable(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mediaControllerLayout.getVisibility() == View.GONE) {
            activity.hideControlsTask.run();
        }
    }
}
