/*
 * Selects the last row of the customer service message list, and does nothing when the list is
 * empty.
 */
package com.ixvivel.earn100.ui.message;

/**
 * 滚动到最后一条消息。
 */
final class ScrollToBottomTask implements Runnable {
	ScrollToBottomTask(CustomerServiceActivity owner) {
		this.owner = owner;
	}

	final CustomerServiceActivity owner;

	@Override
	public final void run() {
		if (owner.messages.size() - 1 >= 0) {
			owner.listView.setSelection(owner.messages.size() - 1);
		}
	}
}
