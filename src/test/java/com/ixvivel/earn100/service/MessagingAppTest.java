/*
 * Shared helpers for the service and messaging tests, built on AppTest. A @Before gives the device
 * a playable media source and mounted external storage. Other helpers advance the main looper's
 * clock and look up the services and activities the app asked Android to start. run records the
 * intents it has already run in ran, so calling it twice for one service class runs two different
 * starts. call signs parameters with HttpClient and fetches from the test server as a second
 * client would, and photo writes an image file for the upload flows.
 */
package com.ixvivel.earn100.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.tab.MineFragment;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.params.RequestParams;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the message and service tests: a device with a notification sound and a mounted card.
 */
public abstract class MessagingAppTest extends AppTest {

	@Before
	public void device() {
		// Every media source reports an empty MediaInfo, so preparing any sound, the notification
		// sound included, finds media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected static void idle(long millis) {
		// Advances the main looper's clock by millis, running every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Start intents already handed to run, matched with contains, so the same start is never run
	 * twice in one test.
	 */
	private final List<Intent> ran = new ArrayList<Intent>();

	/**
	 * Runs the latest start of the service the app asked for and no test has run yet, as Android
	 * would.
	 */
	protected <T extends Service> T run(Class<T> type) {
		// The 10 ms idle lets a start the app posted reach the shadow's list before the list is
		// read.
		idle(10);
		List<Intent> started = shadowOf(app()).getAllStartedServices();
		// Searches from the newest start backwards, so the latest unrun start of the class wins.
		for (int i = started.size() - 1; i >= 0; i--) {
			Intent intent = started.get(i);
			if (intent.getComponent().getClassName().equals(type.getName()) && !ran.contains(intent)) {
				ran.add(intent);
				// Builds the service with that intent and delivers onStartCommand with flags 0 and
				// start id 1.
				return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}

	/**
	 * The latest start of the activity that the app asked for, waited for.
	 */
	protected static Intent next(final Class<? extends Activity> type) throws Exception {
		final Intent[] last = new Intent[1];
		waitFor(() -> {
			Intent started;
			// Drains every pending activity start and keeps the last one of the wanted class.
			// Starts of other classes are consumed here and are no longer there for later calls.
			while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
				if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
					last[0] = started;
				}
			}
			return last[0] != null;
		});
		return last[0];
	}

	/**
	 * The Mine tab's view, selected.
	 */
	protected static View mine(MainActivity main) {
		// Selects the Mine tab, then idles 10 ms so the fragment transaction has committed before
		// the fragments are listed.
		main.findViewById(R.id.act_main_tab_i).performClick();
		idle(10);
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MineFragment) {
				return fragment.getView();
			}
		}
		throw new AssertionError("no Mine tab");
	}

	/**
	 * A signed call to the server from elsewhere (another user, the back office); its reply.
	 */
	protected static String call(String path, String... keysAndValues) throws Exception {
		RequestParams params = new RequestParams();
		// Arguments alternate key and value; an odd count fails on the missing last value.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		String url = HttpClient.getUrlWithQueryString(server.url() + path, HttpClient.customSignRequestParamsYBZ(params));
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole reply and decodes it as UTF-8.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * A photo as the camera or the gallery leaves it.
	 */
	protected static File photo(File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		// A 640x480 bitmap filled with one colour. PNG output ignores the quality argument of 100.
		bitmap.eraseColor(0xff3366cc);
		// Creates the parent folders, since a camera or gallery path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
