/*
 * Lists the current user's system notices from the notice database in a pull-down list. initParams
 * loads the notices, and loadData sets up the list, the adapter and the empty-state hint. A
 * receiver registered in onCreate reloads the notices whenever a new-message broadcast arrives.
 * Each pull raises pageSize by 10 and posts a delayed refresh task that reloads that many notices.
 * messages, pageSize, previousCount, adapter and listView are shared with that receiver and task.
 */
package com.ixvivel.earn100.ui.message;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.message.SystemMessageAdapter;
import com.ixvivel.earn100.db.NoticeMessageDao;
import com.ixvivel.earn100.model.message.NoticeBean;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;
import com.ixvivel.libs.views.jkyrefresh.PullableViewListener;
import com.ixvivel.libs.views.jkyrefresh.YBZRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements PullableViewListener {
    /**
     * The receiver and the refresh task clear and refill this list in place, then notify the
     * adapter that loadData built from it.
     */
    List<NoticeBean> messages = new ArrayList<NoticeBean>();
    SystemMessageAdapter adapter;
    /**
     * Number of notices a reload asks for. It grows by 10 on each pull until it is above 50, and
     * the receiver resets it to the loaded count.
     */
    int pageSize = 10;
    JKYRefreshListView listView;
    /**
     * List size just before a pull. The refresh task uses it to work out how far to move the
     * selection.
     */
    int previousCount;

    @Override
    protected final void initParams() {
        // Uses the current time as the cutoff and passes no count, unlike the receiver and the
        // refresh task, which pass pageSize.
        messages = NoticeMessageDao.getInstance(getApplicationContext()).select(app.userInfo.uid,
                String.valueOf(System.currentTimeMillis()));
    }

    private BroadcastReceiver receiver = new SystemMessageReceiver(this);

    @Override
    protected final void initViews() {
        titleText.setText("消息通知");
        titleRightIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void loadData() {
        listView = (JKYRefreshListView) findViewById(R.id.act_system_message_lv_message);
        ((YBZRefreshHeader) listView.getHeadView()).setRefreshTipsText("下拉加载", "松开加载", "正在加载", "加载完成");
        listView.setPullableViewListener(this);
        listView.setPullToRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new SystemMessageAdapter(this, messages, app.imageLoader);
        listView.setAdapter(adapter);
        // With no notices, the hint view shows an empty-list text in place of the data layout.
        if (messages.size() <= 0) {
            showHintView();
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("暂无消息");
            dataLayout.setVisibility(View.GONE);
        }
        // Selecting position size moves the list to its end.
        listView.setSelection(messages.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.act_system_message_layout);
        loadData();
        // Registered after loadData, so listView and adapter already exist when the receiver
        // touches them.
        registerReceiver(receiver, new IntentFilter("intent_action_newmsg_incurview_for_100earn"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // currentPage names this screen only between onResume and onPause.
        app.currentPage = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws, so the error is caught and
            // only printed.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.currentPage = "system_message";
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
        // Starting from 10, pulls take pageSize to 20, 30, 40, 50 and 60. After that it is above
        // 50, so a pull only ends the refresh animation.
        if (pageSize > 50) {
            listView.onFinishRefresh();
        } else {
            pageSize += 10;
            previousCount = messages.size();
            // The reload runs 500 ms later on the list view's thread, reading the pageSize and
            // previousCount set just above.
            listView.postDelayed(new SystemMessageRefreshTask(this), 500l);
        }
    }

}
