/*
 * Handles clicks on a prompt dialog shown by VideoDetailActivity. It acts directly on that
 * activity's fields, depending on which button id was clicked.
 */
package com.ixvivel.earn100.ui.index;

import android.view.View;

import com.ixvivel.earn100.R;

final class PromptDialogListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    PromptDialogListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // OK plays the activity's videoUrl. Cancel only hides the media controller
        // layout.
        if (id == R.id.dialog_prompt_btn_ok) {
            activity.playVideo(activity.videoUrl);
        }
        //取消的话只隐藏
        if (id == R.id.dialog_prompt_btn_cancel) {
            activity.mediaControllerLayout.setVisibility(View.GONE);
        }

    }
}
