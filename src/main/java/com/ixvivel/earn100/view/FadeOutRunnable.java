/*
 * Posted by TouchView on touch down; fades its alpha from 1 to 0 over 500 ms.
 */
package com.ixvivel.earn100.view;

final class FadeOutRunnable implements Runnable {
            
    final TouchView touchView;

    FadeOutRunnable(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public final void run() {
        touchView.alphaAnimation(touchView, 1f, 0f);
    }
}
