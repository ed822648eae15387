/*
 * Runs after a pull-to-refresh. It reloads the customer service messages up to the screen's load
 * limit, ends the refresh animation and refreshes the adapter.
 */
package com.ixvivel.earn100.ui.message;

import com.ixvivel.earn100.db.MessageDao;

/**
 * 下拉刷新后重新加载消息。
 */
final class RefreshMessagesTask implements Runnable {
	RefreshMessagesTask(CustomerServiceActivity owner) {
		this.owner = owner;
	}

	final CustomerServiceActivity owner;

	@Override
	public final void run() {
        owner. messages.clear();
        owner. messages.addAll(MessageDao.getInstance(owner.app).select(owner.app.userInfo.uid, String.valueOf(System.currentTimeMillis()), String.valueOf(owner.loadLimit)));
        owner. listView.onFinishRefresh();
        owner. chatAdapter.notifyDataSetChanged();
        // The selection is offset by the rows gained: 30 rows after 20 selects position 10.
        owner. listView.setSelection(owner.messages.size() - owner.lastListSize);
	}
}
