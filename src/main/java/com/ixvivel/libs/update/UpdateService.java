/*
 * Android service that downloads an update package and opens the system installer for it.
 * onStartCommand checks the storage and the extras, then either installs a file that is already
 * complete or builds a DownloadTask, starts it, shows a progress notification and schedules a
 * ProgressUpdateTask every second. When the download ends, onDownFinished launches the installer,
 * removes the notification, stops the timer, clears the saved update preferences and stops the
 * service. A receiver registered for "intent_action_finish_all" lives from onCreate to onDestroy.
 */
package com.ixvivel.libs.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixvivel.R;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.ToastUtil;

import java.io.File;
import java.util.Timer;

@SuppressWarnings("deprecation")
public class UpdateService extends Service implements DownloadFinishedListener {
	/**
	 * Created only on the download path of onStartCommand and null otherwise.
	 */
	DownloadTask downloadTask;
	int iconResId;
	Notification notification;
	NotificationManager notificationManager;
	RemoteViews remoteViews;
	PendingIntent pendingIntent;

	String requestUrl, savePath, saveName;
	/**
	 * apkSize comes from the extras and is 0 when absent. It is compared with the length of an
	 * existing file to decide whether to download again.
	 */
	int downloadId, apkSize;

	private BroadcastReceiver finishReceiver;
	/**
	 * Runs the progress task every 1000 ms and is cancelled when the download finishes.
	 */
	Timer timer;

	public UpdateService() {
		iconResId = R.drawable.notification_icon;
		finishReceiver = new UpdateStopReceiver(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(finishReceiver, new IntentFilter("intent_action_finish_all"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws when the receiver is not registered, so a failure here is only
		// logged.
		try {
			unregisterReceiver(finishReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from the download thread through TaskCallbackAdapter, not on the main thread.
	 */
	@Override
	public void onDownFinished() {
		Intent installIntent = new Intent();
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(new File(savePath, saveName)), "application/vnd.android.package-archive");
		startActivity(installIntent);
		if (notificationManager != null) {
			notificationManager.cancel(downloadId);
		}
		if (timer != null) {
			timer.cancel();
		}
		SharedPrefs.make(getApplicationContext()).setBooleanData("updating" + downloadId, false);
		SharedPrefs.make(getApplicationContext()).setStringData("update_url", "");
		SharedPrefs.make(getApplicationContext()).setStringData("update_path", "");
		SharedPrefs.make(getApplicationContext()).setStringData("update_name", "");
		stopSelf();
	}

	@Override
	public void onStart(Intent intent, int i) {
		super.onStart(intent, i);
	}

	/**
	 * Every rejected case shows a toast and stops the service, but still returns the superclass
	 * result.
	 */
	@Override
	public int onStartCommand(Intent intent, int startFlags, int startId) {
		int returnFlag;
		if (!FileUtils.isSDCardAvailable()) {
			ToastUtil.showToastShort(getApplicationContext(), "内存卡不可用");
			returnFlag = super.onStartCommand(intent, startFlags, startId);
			stopSelf();
		} else if (intent == null) {
			ToastUtil.showToastShort(getApplicationContext(), "下载错误");
			returnFlag = super.onStartCommand(intent, startFlags, startId);
			stopSelf();
		} else if (intent.getExtras() == null) {
			ToastUtil.showToastShort(getApplicationContext(), "下载错误");
			returnFlag = super.onStartCommand(intent, startFlags, startId);
			stopSelf();
		} else {
			Bundle extras = intent.getExtras();
			requestUrl = extras.getString("requestUrl");
			downloadId = extras.getInt("downloadid");
			savePath = extras.getString("savePath");
			saveName = extras.getString("saveName");
			apkSize = extras.getInt("apkSize");
			// The three strings are needed to build the request and the target path; downloadid
			// and apkSize fall back to 0 when missing.
			if (requestUrl == null || savePath == null || saveName == null) {
				ToastUtil.showToastShort(getApplicationContext(), "下载错误");
				returnFlag = super.onStartCommand(intent, startFlags, startId);
				stopSelf();
			} else {
				File apkFile = new File(savePath, saveName);
				// A file whose length already equals apkSize is installed directly, with no
				// download, task or notification.
				if (apkFile.exists() && apkSize == apkFile.length()) {
					Intent installIntent = new Intent();
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(new File(savePath, saveName)), "application/vnd.android.package-archive");
					startActivity(installIntent);
					stopSelf();
					returnFlag = super.onStartCommand(intent, startFlags, startId);
				} else {
					// savePath serves as both folders, so the ".ser" progress file sits next to
					// the package.
					downloadTask = new DownloadTask(downloadId, requestUrl, savePath, savePath, saveName);
					downloadTask.registerDownFinishedListener(this);
					new UpdateStartThread(this).start();

					notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notification = new Notification();
					notification.icon = iconResId;
					notification.when = System.currentTimeMillis();
					// The flag "updating" plus downloadId picks the ticker wording, and
					// onDownFinished sets it back to false.
					if (SharedPrefs.make(getApplicationContext()).getBooleanData("updating" + downloadId, false)) {
						notification.tickerText = "继续下载新版本";
					} else {
						notification.tickerText = "开始下载新版本";
					}
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					// The notification's tap intent carries no target.
					pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
					remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
					remoteViews.setTextViewText(R.id.fileName, "下载:" + saveName);
					remoteViews.setTextViewText(R.id.rate, "0%");
					remoteViews.setProgressBar(R.id.progress, 100, 0, false);
					notification.contentView = remoteViews;
					notification.contentIntent = pendingIntent;
					notificationManager.notify(downloadId, notification);
					timer = new Timer();
					// Starts at once and repeats every 1000 ms, receiving this service.
					timer.schedule(new ProgressUpdateTask(this), 0, 1000);
					returnFlag = super.onStartCommand(intent, startFlags, startId);
				}

			}
		}
		return returnFlag;
	}
}
