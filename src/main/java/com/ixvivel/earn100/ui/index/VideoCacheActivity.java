/*
 * Shows the videos cached through VideoCacheService's download manager as a list that cannot be
 * pulled to refresh or load more. initParams creates the empty task list and its adapter, shows a
 * loading dialog and starts a background DownloadProgressPoller, which is given this activity. The
 * title's right-hand text toggles an edit mode that marks every task for deletion, and each
 * deletion is confirmed in a dialog first.
 */
package com.ixvivel.earn100.ui.index;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.adapter.video.VideoCacheAdapter;
import com.ixvivel.earn100.model.media.DownloadTask;
import com.ixvivel.earn100.service.VideoCacheService;
import com.ixvivel.earn100.utils.net.server.download.DownloadInfo;
import com.ixvivel.earn100.utils.net.server.download.DownloadManager;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存
 */
public class VideoCacheActivity extends BaseActivity{
	
	JKYRefreshListView listView;
	TextView emptyView;
	VideoCacheAdapter adapter;
	
	List<DownloadTask> videos;
	
	/**
	 * Handler bound to this activity, available to code running off the UI thread that needs to
	 * reach it.
	 */
	Handler handler=new VideoCacheHandler(this);
	DownloadManager downloadManager;
	private boolean editMode;
	
	// true when every task is in state 4 or the activity is finishing
	boolean isAllTaskFinished() {
		// An empty task list counts as finished, because 0 equals a size of 0.
		List<DownloadInfo> allTask = downloadManager.getAllTask();
		int finishedCount = 0;
		for (DownloadInfo info : allTask) {
			if (info.getState() == 4) {
				finishedCount++;
			}
		}
		return finishedCount == allTask.size() || isFinishing();
	}
	
	@Override
	protected final void initParams() {
		editMode=false;
		downloadManager = VideoCacheService.getDownloadManager(this);
		videos = new ArrayList<DownloadTask>();
		adapter = new VideoCacheAdapter(this, videos, imageLoader);
		showLoadingDialog();
		// The poller runs on its own thread, so anything it does to the views must go through the
		// UI thread.
		new Thread(new DownloadProgressPoller(this)).start();
	}

	@Override
	protected final void onNavClick(int resId) {
		super.onNavClick(resId);
		switch (resId) {
		case R.id.title_tv_right:
			// Each tap flips the mode and applies it to every task in the list, so the adapter
			// shows or hides all delete controls together.
			editMode=!editMode;
			for (DownloadTask task : videos) {
				task.setShowDelete(editMode);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	protected final void initViews() {
		titleRightIcon.setVisibility(View.GONE);
		titleText.setText("我的缓存");
		titleRightText.setText("编辑");
	}
	
	@Override
	protected final void loadData() {
	    listView=(JKYRefreshListView) findViewById(R.id.frag_tab_index_indicator_refreshlistview);
	    emptyView=new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setTextColor(ContextCompat.getColor(this,R.color.color_gray_aaaaaa));
		emptyView.setText("暂无缓存");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		((ViewGroup)listView.getParent()).addView(emptyView);
	    listView.getFooterView().getProgressCircleView().setImageResource(R.drawable.ic_listview_loading_100earn);
		listView.setPullToRefreshEnable(false);
		listView.setPullLoadEnable(false);
	    // This uses the adapter built in initParams, which therefore has to run before loadData.
	    listView.setAdapter(adapter);
	}
	
	public void deleteVideo(DownloadTask task, int position) {
		// The confirmation listener receives the task and its position, so the deletion is done
		// only after the user confirms.
		DialogHelper.showDialog(this, "确定要删除缓存视频？", "确定", "取消", new VideoCacheDeleteListener(this,task,position));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before loadData, which looks up the list view in it.
		setContentLayout(R.layout.frag_video);
		loadData();
	}
}
