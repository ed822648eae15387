/*
 * On any broadcast it receives, reloads the current user's messages from the message database into
 * the customer service screen. The reload is capped at the screen's load limit and uses the
 * current time as the cutoff; it then refreshes the adapter and selects the last row.
 */
package com.ixvivel.earn100.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.earn100.db.MessageDao;

/**
 * 收到广播后重新加载消息列表。
 */
final class MessageReloadReceiver extends BroadcastReceiver {

	MessageReloadReceiver(CustomerServiceActivity owner) {
		this.owner = owner;
	}

	final CustomerServiceActivity owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
        owner. messages.clear();
        owner. messages.addAll(MessageDao.getInstance(owner.app).select(owner.app.userInfo.uid, String.valueOf(System.currentTimeMillis()), String.valueOf(owner.loadLimit)));
        owner. chatAdapter.notifyDataSetChanged();
        owner. listView.setSelection(owner.messages.size() - 1);
	}

}
