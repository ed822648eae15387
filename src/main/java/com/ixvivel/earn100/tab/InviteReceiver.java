/*
 * Receives the broadcasts InviteFragment registers for. A login broadcast makes the fragment
 * request the invite index again, and the finish-all broadcast is accepted but does nothing.
 */
package com.ixvivel.earn100.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class InviteReceiver extends BroadcastReceiver {
	final InviteFragment fragment;

	InviteReceiver(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The action is compared by string, and the two actions match the ones added to the filter
		// in InviteFragment.onCreateView.
		if (intent.getAction().equals("action_login_for_100earn")) {
			this.fragment.requestInviteIndex();
		} else if (intent.getAction().equals("intent_action_finish_all")) {
		}
	}
}
