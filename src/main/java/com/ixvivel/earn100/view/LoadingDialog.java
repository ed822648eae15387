/*
 * A centred loading dialog whose image flips horizontally while it is shown; it closes on a tap
 * outside or when its window loses focus.
 */
package com.ixvivel.earn100.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.ixvivel.earn100.R;

public final class LoadingDialog extends Dialog {
    
    private ImageView imageView;
    private Animation scaleAnimation;

    public LoadingDialog(Context context) {
        this(context, R.style.DialogStyleNoFullBGNoChange);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_progress);
        // The window's attributes are changed in place, and gravity CENTER puts the dialog in the
        // middle of the screen.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        // The layout must contain loadingImageView, or imageView is null and onStart fails.
        imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Scales x from 1 to -1 around the centre, so the image mirrors itself every 500 ms while
		// y stays fixed.
		scaleAnimation = new ScaleAnimation(1, -1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		// RESTART jumps back to scale 1 each cycle, so the image snaps back instead of flipping in
		// reverse.
		scaleAnimation.setRepeatMode(Animation.RESTART);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
        // Unlike DownloadDialog, this one closes on outside taps.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation runs only between onStart and onStop.
        imageView.startAnimation(scaleAnimation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop keeps the endless animation from running while the dialog is hidden.
        imageView.clearAnimation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Any focus loss dismisses the dialog, just as in DownloadDialog.
        if (!hasFocus) {
            dismiss();
        }
    }
}
