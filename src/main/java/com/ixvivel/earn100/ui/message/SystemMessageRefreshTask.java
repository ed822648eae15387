/*
 * Runs after a pull on the system notice list. It reloads up to pageSize notices, ends the refresh
 * animation, refreshes the adapter and offsets the selection by the rows gained.
 */
package com.ixvivel.earn100.ui.message;

import com.ixvivel.earn100.db.NoticeMessageDao;

final class SystemMessageRefreshTask implements Runnable {
    SystemMessageRefreshTask(SystemMessageActivity owner) {
        this.owner = owner;
    }

    final SystemMessageActivity owner;

    @Override
    public final void run() {
        owner.messages.clear();
        owner.messages.addAll(NoticeMessageDao.getInstance(owner.getApplicationContext()).select(owner.app.userInfo.uid,
                String.valueOf(System.currentTimeMillis()), String.valueOf(owner.pageSize)));
        owner.listView.onFinishRefresh();
        owner.adapter.notifyDataSetChanged();
        // previousCount was stored when the pull started: 20 rows now after 10 before selects
        // position 10.
        owner.listView.setSelection(owner.messages.size() - owner.previousCount);

    }

}
