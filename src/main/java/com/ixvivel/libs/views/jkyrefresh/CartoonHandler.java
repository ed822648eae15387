/*
 * Each message whose what is 16 advances the CircleProgress cartoon by one step while it is
 * running, sets the integer progress on the view, and stops the cartoon once progress reaches
 * mMaxProgress.
 */
package com.ixvivel.libs.views.jkyrefresh;

import android.os.Handler;
import android.os.Message;

final class CartoonHandler extends Handler {
	final CircleProgress.CartoonAnimator cartoon;

	CartoonHandler(CircleProgress.CartoonAnimator cartoon) {
		super();
		this.cartoon = cartoon;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			// Steps that arrive after running is cleared do nothing.
			if (cartoon.running) {
				cartoon.progress += 1.f;
				cartoon.circleProgress.setMainProgress((int) cartoon.progress);
				if (cartoon.progress >= cartoon.circleProgress.mMaxProgress) {
					cartoon.stopCartoon();
				}
			}
			break;
		default:
			break;
		}
	}

}
