package com.ixvivel.earn100.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.update.DownloadFinishedListener;
import com.ixvivel.libs.update.DownloadTask;

import java.io.File;
import java.util.Timer;

/**
 * Downloads an APK (extras requestUrl, savePath, saveName, apkSize, downloadid) with a progress
 * notification, then opens the installer. An APK already there at full size is opened at once.
 * Closing the app pauses the download and keeps where it stopped (UpdateCancelReceiver).
 */
@SuppressWarnings("deprecation")
public class UpdateService extends Service implements DownloadFinishedListener {
	DownloadTask downloader;
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews notificationView;

	String requestUrl, savePath, saveName;
	int downloadId, apkSize;

	private final BroadcastReceiver cancelReceiver = new UpdateCancelReceiver(this);
	Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(cancelReceiver, new IntentFilter("intent_action_finish_all"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(cancelReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the progress updates for good: the cancelled timer is dropped.
	 */
	void cancelAlarm() {
		timer.purge();
		timer = null;
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(savePath, saveName)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onDownFinished() {
		install();
		if (notificationManager != null) {
			notificationManager.cancel(downloadId);
		}
		if (timer != null) {
			timer.cancel();
			cancelAlarm();
		}
		SharedPrefs prefs = SharedPrefs.make(getApplicationContext());
		prefs.setBooleanData("updating" + downloadId, false);
		prefs.setStringData("update_url", "");
		prefs.setStringData("update_path", "");
		prefs.setStringData("update_name", "");
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (!FileUtils.isSDCardAvailable()) {
			ToastUtil.showToastShort(getApplicationContext(), "内存卡不可用");
			stopSelf();
			return START_NOT_STICKY;
		}
		if (extras == null || extras.getString("requestUrl") == null || extras.getString("savePath") == null
				|| extras.getString("saveName") == null) {
			ToastUtil.showToastShort(getApplicationContext(), "下载错误");
			stopSelf();
			return START_NOT_STICKY;
		}
		requestUrl = extras.getString("requestUrl");
		downloadId = extras.getInt("downloadid");
		savePath = extras.getString("savePath");
		saveName = extras.getString("saveName");
		apkSize = extras.getInt("apkSize");

		File apkFile = new File(savePath, saveName);
		if (apkFile.exists() && apkSize == apkFile.length()) {
			install();
			stopSelf();
			return START_NOT_STICKY;
		}
		downloader = new DownloadTask(downloadId, requestUrl, savePath, savePath, saveName);
		downloader.registerDownFinishedListener(this);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.tickerText = SharedPrefs.make(getApplicationContext()).getBooleanData("updating" + downloadId, false)
				? "继续下载新版本" : "开始下载新版本";
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
		notificationView = new RemoteViews(getPackageName(), R.layout.notification_update_layout);
		notificationView.setTextViewText(R.id.notificationTitle, "下载:" + saveName);
		notificationView.setTextViewText(R.id.notificationPercent, "0%");
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = notificationView;
		notificationManager.notify(downloadId, notification);
		timer = new Timer();
		timer.schedule(new NotifyProgressTask(this), 0, 1000);
		new UpdateTaskThread(this).start();
		return START_NOT_STICKY;
	}
}
