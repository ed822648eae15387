/*
 * Runnable that selects the current tab again by simulating a click on tabButtons[currentTab].
 */
package com.ixvivel.earn100;

final class TabClickRunnable implements Runnable {

    final MainActivity activity;

    TabClickRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.tabButtons[activity.currentTab].performClick();
    }
}
