/*
 * Receiver built by BaseFragmentActivity.newFinishReceiver and registered for the finish-all
 * action; it holds its screen so it can close it.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FragmentActivityFinishReceiver extends BroadcastReceiver {

    final BaseFragmentActivity activity;

    FragmentActivityFinishReceiver(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any broadcast it receives finishes the activity; the intent's content is ignored.
        activity.finish();
    }
}
