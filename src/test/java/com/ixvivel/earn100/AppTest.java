/*
 * Base class for Robolectric tests that drive the app's real screens against a StubServer kept for
 * the whole test class. After each test it waits for in-flight OkHttp calls and then clears the
 * app's static state, so the next test starts as a new process would. waitFor turns the main
 * looper while polling a condition, with a 10-second deadline. The other helpers open activities,
 * follow the one started last, log in through the UI and read the visible texts.
 */
package com.ixvivel.earn100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivel.earn100.db.MessageDao;
import com.ixvivel.earn100.db.NoticeMessageDao;
import com.ixvivel.earn100.db.VideoDao;
import com.ixvivel.earn100.service.VideoCacheService;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.utils.InstalledAppsDetector;
import com.ixvivel.libs.db.DatabaseManager;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.DeviceInfo;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.NotificationHelper;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.TimeUtil;
import com.ixvivel.libs.photos.CategoryFragment;
import com.ixvivel.libs.share.IntentShareTools;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.ixvivel.libs.share.ShareConfig;
import com.ixvivel.libs.share.ShareImageUtil;
import com.ixvivel.stubserver.StubServer;
import com.ts.frescouse.config.PipelineConfigProvider;
import com.ts.frescouse.loader.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

/**
 * Runs the app as it is installed (its manifest, its EarnApplication through EarnTestApp) against
 * the stand-in server, started for each test class on a free loopback port and named by the
 * setting earn100.server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Shared by every test in a class; it is started before the first test and stopped after the
	 * last.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Clearing first keeps singletons left by an earlier test class out of this one.
		freshProcess();
		server = StubServer.start(0);
		System.setProperty("earn100.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Clearing the property keeps the next class from seeing this server's address.
		System.clearProperty("earn100.server");
	}

	/**
	 * Android starts the app in a new process; Robolectric keeps the app's classes from test to
	 * test, so once the last test's requests have come back, the app's process-wide singletons
	 * (which hold its context, prefs and database), DialogHelper's marks and the last-click time
	 * are dropped.
	 */
	@After
	public void dropSingletons() throws Exception {
		final Dispatcher calls = HttpClient.getInstance().getOkHttpClient().dispatcher();
		// Waiting first keeps a reply that is still in flight from landing in the singletons after
		// they have been cleared.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return calls.runningCallsCount() == 0;
			}
		});
		freshProcess();
	}

	private static void freshProcess() throws Exception {
		ReflectionHelpers.setStaticField(DialogHelper.class, "dialogShowing", false);
		ReflectionHelpers.setStaticField(DialogHelper.class, "finishOnCancel", false);
		ReflectionHelpers.setStaticField(TimeUtil.class, "lastClickTime", 0L);
		for (Class<?> type : new Class<?>[] { SharedPrefs.class, DatabaseManager.class, MessageDao.class,
				NoticeMessageDao.class, VideoDao.class, VideoCacheService.class, NotificationHelper.class,
				NetworkUtils.class, DeviceInfo.class, ShareConfig.class, ShareCallbackManager.class,
				ShareImageUtil.class, IntentShareTools.class, ShareManager.class, CategoryFragment.class,
				InstalledAppsDetector.class, ImageLoader.class, PipelineConfigProvider.class }) {
			for (Field field : type.getDeclaredFields()) {
				// A field is cleared only if it is static and not final, and either its type is
				// the class itself (its own instance) or it is named pipelineConfig or
				// downloadManager.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
						&& (field.getType() == type || field.getName().matches("pipelineConfig|downloadManager"))) {
					field.setAccessible(true);
					// The target is null because the field is static; the next use then builds a
					// new instance.
					field.set(null, null);
				}
			}
		}
	}

	protected static EarnApplication app() {
		return (EarnApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper until the condition holds: replies come back on okhttp's threads and
	 * are delivered through the main looper, whose clock moves on 10 ms a turn.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is real wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Moves the looper's clock on 10 ms and runs whatever is now due, such as replies
			// posted from OkHttp's threads.
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A real sleep gives OkHttp's threads time to get responses before the next check.
			Thread.sleep(10);
		}
	}

	/**
	 * Builds the activity the intent names, created, started and resumed.
	 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; an implicit intent has none, and this line throws.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
	}

	/**
	 * The next screen the app started, opened as Android would.
	 */
	protected static <T extends Activity> T follow() throws ClassNotFoundException {
		// Robolectric removes the intent from its queue, so each call gets the next one and two
		// calls do not open the same screen.
		Intent next = shadowOf(app()).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity was started");
		}
		return open(next);
	}

	/**
	 * Logs in through the app's own login screen.
	 */
	protected static void logIn(String phone, String password) throws Exception {
		final LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.act_login_edt_phone)).setText(phone);
		((EditText) login.findViewById(R.id.act_login_edt_pwd)).setText(password);
		// Login counts as done only when the screen finishes itself; a failed login times out
		// after 10 seconds.
		login.findViewById(R.id.act_login_btn_ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.isFinishing();
			}
		});
	}

	/**
	 * The texts of the shown text views under root, in layout order.
	 */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out. Buttons and edit texts are TextViews, so their texts are
		// gathered too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/**
	 * Waits until a shown text of the activity contains the text.
	 */
	protected static void waitForText(final Activity activity, final String text) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					for (String shown : texts(activity.getWindow().getDecorView())) {
						if (shown.contains(text)) {
							return true;
						}
					}
					return false;
				}
			});
		} catch (AssertionError e) {
			// The timeout is replaced by a message listing what the screen showed at that moment.
			throw new AssertionError("\"" + text + "\" not among " + texts(activity.getWindow().getDecorView()));
		}
	}
}
