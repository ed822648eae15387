/*
 * Posted by TouchView on touch release; fades its alpha from 0 to 1 over 500 ms.
 */
package com.ixvivel.earn100.view;

final class FadeInRunnable implements Runnable {
            
    final TouchView touchView;

    FadeInRunnable(TouchView touchView) {
        this.touchView = touchView;
    }

    @Override
    public final void run() {
        touchView.alphaAnimation(touchView, 0f, 1f);
    }
}
