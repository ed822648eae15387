/*
 * On a new-message broadcast, reloads up to pageSize notices for the current user, refreshes the
 * adapter and moves to the end of the list. When notices exist, it hides the empty hint and shows
 * the data layout again.
 */
package com.ixvivel.earn100.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.db.NoticeMessageDao;

/**
 * @Description 当前页收到新消息时刷新数据--广播
 */
final class SystemMessageReceiver extends BroadcastReceiver {

    SystemMessageReceiver(SystemMessageActivity owner) {
        this.owner = owner;
    }

    final SystemMessageActivity owner;

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.messages.clear();
        owner.messages.addAll(NoticeMessageDao.getInstance(owner.getApplicationContext()).select(owner.app.userInfo.uid,
                String.valueOf(System.currentTimeMillis()), String.valueOf(owner.pageSize)));
        owner.adapter.notifyDataSetChanged();
        owner.listView.setSelection(owner.messages.size());
        // pageSize becomes the count actually loaded, so the next pull asks for that count plus
        // 10: 7 loaded gives 17.
        owner.pageSize = owner.messages.size();
        // Checks hintText for null first, and only acts when at least one notice came back.
        if (owner.hintText != null && owner.messages.size() > 0) {
            owner.hintText.setVisibility(View.GONE);
            owner.hintText.setText("暂无消息");
            owner.dataLayout.setVisibility(View.VISIBLE);
        }
    }

}
