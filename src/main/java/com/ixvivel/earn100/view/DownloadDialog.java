/*
 * Shows a modal download progress dialog, centered, wrapping its height at four fifths of the
 * screen width, and closable neither by back nor by an outside touch. Its progress image loops a
 * slide-and-fade animation between onStart and onStop; callers set the cancel button's listener
 * and the status text, and losing window focus dismisses it.
 */
package com.ixvivel.earn100.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.ScreenInfo;

public final class DownloadDialog extends Dialog {

	private ImageView progressView;
	private TextView progressText;
	private AnimationSet animationSet;
	private Animation alphaAnimation, translateAnimation;

	public DownloadDialog(Activity context) {
		this(context, R.style.DialogStyleNoFullBGNoChange);
	}

	public DownloadDialog(Activity context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_download_layout);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.gravity = Gravity.CENTER;
		attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Float division before the cast: a 1080 px screen gives 864.0, cast to 864.
		attributes.width = (int)(ScreenInfo.getInstance(context).screenWidth * 4 / 5.0f);
		//限定对dialog宽度为屏幕的4/5
		progressView = (ImageView) findViewById(R.id.dialog_download_layout_progress_iv);
		progressText = (TextView) findViewById(R.id.dialog_download_layout_progress);
		animationSet = new AnimationSet(true);

		//位移动画
		translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		// Slides the image from its place across one full parent width every 2000 ms, then jumps
		// back and repeats without end.
		translateAnimation.setDuration(2000);
		translateAnimation.setRepeatMode(Animation.RESTART);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		animationSet.addAnimation(translateAnimation);

		//渐变
		alphaAnimation = new AlphaAnimation(1, 0);
		// Same 2000 ms period as the slide, so each pass fades from opaque to clear as it moves.
		alphaAnimation.setDuration(2000);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		animationSet.addAnimation(alphaAnimation);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The animation repeats without end, so it runs only while the dialog is started and is
		// cleared in onStop.
		progressView.startAnimation(animationSet);
	}

	@Override
	protected void onStop() {
		super.onStop();
		progressView.clearAnimation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			dismiss();
		}
	}

	public final void setCancelListener(View.OnClickListener listener) {
		// A null listener leaves any earlier one on the button.
		if (listener != null) {
			findViewById(R.id.dialog_download_layout_cancel).setOnClickListener(listener);
		}
	}

	public final void setLoadText(String text) {
		progressText.setText(text);
	}

}
