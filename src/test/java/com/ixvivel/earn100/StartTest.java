package com.ixvivel.earn100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixvivel.earn100.ui.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start, from the launcher as Android opens it, and each of the main tabs with its first
 * screen from the server.
 */
public class StartTest extends AppTest {

	static MainActivity launch() throws Exception {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	static MainActivity launch(Intent launcher) throws Exception {
		// setClass keeps the intent's action, category and data, so a VIEW link reaches the splash
		// activity as given.
		launcher.setClass(app(), LoadingLauncherActivity.class);
		LoadingLauncherActivity splash = Robolectric.buildActivity(LoadingLauncherActivity.class, launcher).setup().get();
		// The main looper moves on 2100 ms, and the next line requires the splash to have finished
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(splash.isFinishing());
		return follow();
	}

	@Test
	public void launcherOpensMainWithTheServersArticles() throws Exception {
		MainActivity main = launch();
		// The guide opens over the main screen on the first run only.
		assertEquals(GuideActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		waitForText(main, "推荐");
		waitForText(main, "每天喝八杯水有必要吗");
	}

	@Test
	public void eachTabShowsItsFirstScreenFromTheServer() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = launch();
		main.findViewById(R.id.act_main_tab_shell).performClick();
		waitForText(main, "不粘锅28cm");
		main.findViewById(R.id.act_main_tab_income).performClick();
		waitForText(main, "25.50");
		main.findViewById(R.id.act_main_tab_invite).performClick();
		waitForText(main, "2人");
		main.findViewById(R.id.act_main_tab_i).performClick();
		waitForText(main, "小明");
		main.findViewById(R.id.act_main_tab_earn).performClick();
		waitForText(main, "每天喝八杯水有必要吗");
	}

	@Test
	public void aTabLinkOpensItsTab() throws Exception {
		logIn("13800000000", "123456");
		// The last path segment picks the tab: 3 leads to the invite count and 2 to the income
		// balance.
		MainActivity invite = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("earn100://zhuan_launcher/3")));
		waitForText(invite, "2人");
		// The first launch's started activities are cleared so the second launch's target isn't
		// read from the queue they left behind.
		shadowOf(app()).clearNextStartedActivities();
		MainActivity income = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("earn100://zhuan_launcher/2")));
		waitForText(income, "25.50");
	}
}
