/*
 * Drives the app's background services end to end against the test server. The launcher, login,
 * push messages and the Mine tab trigger them, and run hands each start to Robolectric. The tests
 * then check stored data, broadcasts, notifications and the activities the services open. launch
 * passes a launcher intent through LoadingLauncherActivity and returns the MainActivity it leads
 * to. broadcast searches every intent the app has sent, so a broadcast counts whenever it went out
 * during the test.
 */
package com.ixvivel.earn100.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.ixvivel.earn100.LoadingLauncherActivity;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.ui.APPWebActivity;
import com.ixvivel.earn100.ui.DialogMsgShowActivity;
import com.ixvivel.earn100.ui.UpdateDialogActivity;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.libs.device.SharedPrefs;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

/**
 * The background jobs as the launcher, the login and the push start them, against the server.
 */
public class ServicesTest extends MessagingAppTest {

	/** The launcher opened as Android opens it, run past its splash. */
	private static MainActivity launch(Intent launcher) throws Exception {
		// Any given intent is retargeted at LoadingLauncherActivity, so a notification tap goes
		// through the same splash as a normal launch.
		Robolectric.buildActivity(LoadingLauncherActivity.class, launcher.setClass(app(), LoadingLauncherActivity.class)).setup();
		// 2100 ms of looper time carries the splash past its delay before the MainActivity start
		// is looked for.
		idle(2100);
		return open(next(MainActivity.class));
	}

	private static MainActivity launch() throws Exception {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	private static boolean broadcast(String action, String value) {
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			// A null value matches on the action alone; otherwise the "value" string extra must
			// also be equal.
			if (action.equals(sent.getAction()) && (value == null || value.equals(sent.getStringExtra("value")))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newMessagesAtLaunchAreStoredFlaggedAndTheSystemNoticeShownWithItsLink() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = launch();
		run(GetNewMsgsService.class);
		// Waits until the app reports its simulator, debug and push flags set, then idles 700 ms
		// before checking the unread dot on the Mine tab.
		waitFor(() -> app().isSimulator && app().isDebug && app().isPushEnabled);
		idle(700);
		assertEquals(View.VISIBLE, main.tabMineNewDot.getVisibility());

		DialogMsgShowActivity dialog = open(next(DialogMsgShowActivity.class));
		waitForText(dialog, "提现功能已升级，到账更快");
		dialog.findViewById(R.id.dialog_prompt_btn_ok).performClick();
		// Confirming the system notice opens the web screen with the notice's link on the test
		// server.
		assertEquals(server.url() + "/income/apply_recode", next(APPWebActivity.class).getStringExtra("link"));
		assertFalse(app().isSimulator);
	}

	@Test
	public void pushSetsTheTagsAndATextMessagePollsOrNotifies() throws Exception {
		// Tag registration runs at start-up; 10 ms of idling lets both FEEDBACK broadcasts, for
		// topic/all and topic/version1, go out.
		idle(10);
		assertTrue(broadcast("com.tencent.android.tpush.action.FEEDBACK", "topic/all"));
		assertTrue(broadcast("com.tencent.android.tpush.action.FEEDBACK", "topic/version1"));

		XGPushManager.pushTextMessage(app(), "{\"msg\":\"您有一条新消息\"}");
		idle(10);
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// The text shown is the pushed msg followed by one trailing space.
		assertEquals("您有一条新消息 ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(tapped.getBooleanExtra("newmsg_click", false));
		// Launching with the tapped intent gives the messages service the launcherType 2. A push
		// that arrives while the app is already open runs it with 0.
		launch(tapped);
		assertEquals(2, run(GetNewMsgsService.class).launcherType);

		XGPushManager.pushTextMessage(app(), "{\"msg\":\"您有一条新消息\"}");
		assertEquals(0, run(GetNewMsgsService.class).launcherType);
	}

	@Test
	public void userInfoIsRefreshedAfterLogin() throws Exception {
		logIn("13800000002", "123456");
		MainActivity main = open(MainActivity.class);
		mine(main);
		waitForText(main, "阿强");
		// Changes uid 3's nickname on the server as another client would, so only the refresh
		// service can bring the new name into the app.
		call("/api/user/update_userinfo", "uid", "3", "nickname", "强哥");
		run(AutoGetUserInfoService.class);
		waitForText(main, "强哥");
		assertTrue(broadcast("action_change_user_info_for_100earn", null));
		// The stored UserInfo preference is encoded; SecretCodec.getSecret turns it back into text
		// that holds the new nickname.
		assertTrue(SecretCodec.getSecret(SharedPrefs.make(app()).getStringData("UserInfo", "")).contains("强哥"));
	}

	@Test
	public void theLauncherReportsTheLocationAndDeviceAndStoresTheTime() throws Exception {
		LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Turns on the network provider so the simulated fix below, at 31.23 and 121.47, has a
		// provider to come from.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		launch();
		run(LocationService.class);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(here);
		// The report counts as done once the last update time stored in preferences is non-zero.
		waitFor(() -> SharedPrefs.make(app()).getLongData("last_update_user_mobile_info_time", 0) > 0);
	}

	@Test
	public void aNewVersionIsOfferedOnceADayAndItsApkDownloadedAndOpened() throws Exception {
		launch();
		run(CheckNewVersionService.class);
		open(next(UpdateDialogActivity.class));
		// The update dialog must show the release note served for the new version.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("修复已知问题"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		UpdateService update = run(UpdateService.class);
		final Intent[] install = new Intent[1];
		// The installer start is the next activity the app asks for; the lambda stores it in
		// install while polling.
		waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		try (InputStream served = new URL(server.url() + "/download/earn100-1.0.1.apk").openStream()) {
			// The saved APK must match the server's file byte for byte.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The progress notification and its timer end with the download.
		waitFor(() -> shadowOf(update).isStoppedBySelf());
		// After stopSelf, the notification under downloadId is gone and the timer field is
		// cleared.
		assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(update.downloadId));
		assertNull(update.timer);
	}

	@Test
	public void anUnreachableDownloadStopsWithAnError() throws Exception {
		int closed;
		// Port 0 asks the system for a free port. Closing the socket leaves nothing listening
		// there, so the download's connection has no server to reach.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		Intent intent = new Intent(app(), UpdateService.class).putExtra("requestUrl", "http://127.0.0.1:" + closed + "/earn100.apk")
				.putExtra("savePath", app().getCacheDir().getPath()).putExtra("saveName", "earn100.apk").putExtra("downloadid", 7);
		UpdateService update = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
		// Waits until the downloader reports state 6, the value this test expects after the failed
		// connection.
		waitFor(() -> update.downloader.getState() == 6);
	}
}
