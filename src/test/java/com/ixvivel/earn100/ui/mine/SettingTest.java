/*
 * Drives the settings and about screens through Robolectric with helpers inherited from AppTest.
 * open and follow bring up activities, logIn sets the user, and the test server supplies the
 * version data. Each test clicks real views and then checks what the application shadow records as
 * started activities and services. The last test calls VersionInfo.isNewerThan directly.
 */
package com.ixvivel.earn100.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.VersionInfo;
import com.ixvivel.earn100.ui.UpdateDialogActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Settings: cache, about, the update check; the logout entry only for a logged-in user. */
public class SettingTest extends AppTest {

	@Test
	public void cacheIsSizedAndClearedAndAboutLeadsOn() throws Exception {
		// Writes 2048 zero bytes into the cache folder before the screen opens, so the size the
		// screen reads on creation is 2048 / 1024 = "2.00KB".
		try (FileOutputStream out = new FileOutputStream(new File(app().getCacheDir(), "page.tmp"))) {
			out.write(new byte[2048]);
		}
		SettingActivity setting = open(SettingActivity.class);
		assertEquals("2.00KB", setting.cacheSizeText.getText().toString());
		// No logIn has run in this test, so the logout row must stay hidden.
		assertEquals(View.GONE, setting.findViewById(R.id.act_setting_ll_logout).getVisibility());
		setting.findViewById(R.id.act_setting_tv_clean_cach).performClick();
		// Clearing only happens after the prompt dialog's OK button is pressed. After that, both
		// the label and the folder must be empty.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertEquals("0byte", setting.cacheSizeText.getText().toString());
		assertEquals(0, app().getCacheDir().list().length);

		setting.findViewById(R.id.act_setting_tv_about_us).performClick();
		Activity about = follow();
		assertTrue(texts(about.getWindow().getDecorView()).contains("100赚V1.0.0"));
		about.findViewById(R.id.act_about_service).performClick();
		// getNextStartedActivity removes intents from a queue in start order, so each assertion
		// checks the intent from the click just above it. The about entries pass the page address
		// in the "link" extra.
		assertEquals(server.url() + "/statement/agreement", shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
		about.findViewById(R.id.act_about_contatc_us).performClick();
		assertEquals(server.url() + "/statement/about", shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
		about.findViewById(R.id.frag_tab_i_tv_feedback).performClick();
		assertEquals("com.ixvivel.earn100.ui.message.FeedbackActivity", shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.act_about_goto_evaluate).performClick();
		assertEquals("market://details?id=com.ixvivel.earn100", shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void aNewerVersionOffersTheUpdate() throws Exception {
		// Clearing the started services here means the next started service is the one the update
		// confirmation launches, not one left over from login.
		logIn("13800000000", "123456");
		shadowOf(app()).clearStartedServices();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = open(SettingActivity.class);
		assertEquals(View.VISIBLE, setting.findViewById(R.id.act_setting_ll_logout).getVisibility());
		setting.findViewById(R.id.act_setting_tv_updata).performClick();
		// The version check answers asynchronously, so this polls until the update dialog activity
		// has been started.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		UpdateDialogActivity update = follow();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("升级提示"));
		// Confirming must start UpdateService with the 1.0.1 download address and file name, and
		// it must finish the dialog activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals("com.ixvivel.earn100.service.UpdateService", download.getComponent().getClassName());
		assertEquals(server.url() + "/download/earn100-1.0.1.apk", download.getStringExtra("requestUrl"));
		assertEquals("earn100-1.0.1.apk", download.getStringExtra("saveName"));
		assertTrue(update.isFinishing());
	}

	@Test
	public void versionsCompareByNumber() {
		VersionInfo version = new VersionInfo();
		version.setVersion("1.10");
		// The comparison is numeric per dot-separated part: 10 > 9 makes "1.10" newer than "1.9",
		// although a plain string comparison would rank "1.9" higher.
		assertTrue(version.isNewerThan("1.9"));
		assertFalse(version.isNewerThan("1.10"));
		// An equal version is not newer. A shorter version that matches the other's leading parts
		// is also not newer, while "2.0.1" beats "2.0" because of its extra part.
		assertFalse(version.isNewerThan("1.10.1"));
		version.setVersion("1.9");
		assertFalse(version.isNewerThan("1.10"));
		version.setVersion("2.0.1");
		assertTrue(version.isNewerThan("2.0"));
	}
}
