/*
 * Captures the start screens for viewing rather than asserting on them. mainScreen walks the
 * launcher and the first-run guide to the main screen, and frescoDemo starts the demo's activity
 * from a launcher intent. show prints each screen's activity, checked tab and texts, and saves a
 * PNG. NATIVE graphics mode lets root.draw paint real pixels into the bitmap.
 */
package com.ixvivel.earn100;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the README runs it (not part of the test run): the launcher walked to the main
 * screen, or the Fresco demo's own launcher entry. For each screen it prints the activity, the
 * tab and the visible texts, and writes a PNG of it under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

	@Test
	public void mainScreen() throws Exception {
		MainActivity main = StartTest.launch();
		// On a first run the guide opens over the main screen: page through it, then finish it.
		Activity guide = follow();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.act_guide_layout_viewpager);
		// Each guide page is selected without animation and saved as guide-1, guide-2 and so on.
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			pages.setCurrentItem(i, false);
			waitFor(() -> true);
			show(guide, "guide-" + (i + 1));
		}
		// Only a page view whose finish button exists and is shown gets clicked; the other pages
		// are skipped.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View finish = pages.getChildAt(i).findViewById(R.id.adapter_guide_button);
			if (finish != null && finish.isShown()) {
				finish.performClick();
			}
		}
		waitForText(main, "每天喝八杯水有必要吗");
		show(main, "main");
	}

	@Test
	public void frescoDemo() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), com.ts.frescouse.MainActivity.class);
		Activity demo = Robolectric.buildActivity(com.ts.frescouse.MainActivity.class, launcher).setup().get();
		waitFor(() -> true);
		show(demo, "fresco-demo");
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		StringBuilder tab = new StringBuilder();
		// Only a checked RadioButton adds its label, so a screen without the main tabs prints no
		// tab= part.
		for (int id : new int[] { R.id.act_main_tab_earn, R.id.act_main_tab_shell, R.id.act_main_tab_income,
				R.id.act_main_tab_invite, R.id.act_main_tab_i }) {
			View button = root.findViewById(id);
			if (button instanceof RadioButton && ((RadioButton) button).isChecked()) {
				tab.append(((RadioButton) button).getText());
			}
		}
		System.out.println("[start] " + activity.getClass().getName() + (tab.length() > 0 ? " tab=" + tab : ""));
		System.out.println("[start]   texts: " + texts(root));
		// The bitmap takes the decor view's laid-out size; a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/" + name + ".png");
		// mkdirs creates target/start on first use; its false result when the directory exists is
		// ignored.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start]   screen: " + file.getPath());
		// Draining the looper afterwards runs work queued during drawing before the test goes on.
		shadowOf(activity.getMainLooper()).idle();
	}
}
