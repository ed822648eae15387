/*
 * Posted by TouchView when a touch is cancelled; fades its alpha from 0 to 1 over 500 ms.
 */
package com.ixvivel.earn100.view;

final class CancelFadeInRunnable implements Runnable {
            
    final TouchView touchView;

    CancelFadeInRunnable(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public final void run() {
        touchView.alphaAnimation(touchView, 0f, 1f);

    }
}
