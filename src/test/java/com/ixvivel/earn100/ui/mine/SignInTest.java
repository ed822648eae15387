/*
 * Exercises the sign-in screen against the test server. The helpers read the state the user sees:
 * the calendar grid's signed days, the four streak progress bars, and whether a milestone button
 * has the red oval background. One test also edits the sign log cached in SharedPrefs and reopens
 * the screen offline. Two screens opened before signing show how a repeated sign is handled. With
 * the adverts list emptied, the test answers the server's captcha and checks for a red packet
 * popup.
 */
package com.ixvivel.earn100.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.sign.SignDay;
import com.ixvivel.libs.device.SharedPrefs;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Daily sign-in: calendars, streak bars, the cached log, signing with its popups and captcha. */
public class SignInTest extends AppTest {

	/**
	 * Waits until adverts is non-null and loadingFlags[0] is false, so assertions never run
	 * against a half-loaded screen.
	 */
	static SignInActivity openLoaded() throws Exception {
		SignInActivity screen = open(SignInActivity.class);
		waitFor(() -> screen.adverts != null && !screen.loadingFlags[0]);
		return screen;
	}

	/** The signed days of the calendar shown. */
	static List<String> signed(SignInActivity screen) {
		// Collects getDay of every adapter item whose isSignIn is true, in grid order, so the list
		// can be compared with an expected ordered list.
		Adapter days = ((GridView) screen.findViewById(R.id.act_sign_in_gv_calendar)).getAdapter();
		List<String> signed = new ArrayList<String>();
		for (int i = 0; i < days.getCount(); i++) {
			if (((SignDay) days.getItem(i)).isSignIn()) {
				signed.add(((SignDay) days.getItem(i)).getDay());
			}
		}
		return signed;
	}

	static String bars(SignInActivity screen) {
		String bars = "";
		for (int id : new int[] { R.id.act_sign_in_pb_seven, R.id.act_sign_in_pb_fifteen, R.id.act_sign_in_pb_thirty, R.id.act_sign_in_pb_last }) {
			// Joins the four bar progress values with spaces, in the order 7, 15, 30 and last,
			// giving a string such as "2 0 0 0".
			bars += ((ProgressBar) screen.findViewById(id)).getProgress() + " ";
		}
		return bars.trim();
	}

	static boolean red(SignInActivity screen, int id) {
		// Compares the resource the button background was created from, not its colour, to tell a
		// reached milestone.
		return shadowOf(((Button) screen.findViewById(id)).getBackground()).getCreatedFromResId() == R.drawable.bg_oval_red;
	}

	@Test
	public void calendarsStreakAndTheCachedLog() throws Exception {
		logIn("13800000000", "123456");
		SignInActivity screen = openLoaded();
		// Signed yesterday and the day before, in this month or the last.
		List<String> thisMonth = new ArrayList<String>(), lastMonth = new ArrayList<String>();
		LocalDate today = LocalDate.now();
		// Walks back 2 days, then 1 day, and files each day under this month or the previous one.
		// On the 2nd, the last day of the previous month goes to lastMonth and "1" goes to
		// thisMonth. On the 1st, thisMonth stays empty.
		for (int back = 2; back > 0; back--) {
			LocalDate day = today.minusDays(back);
			(day.getMonth() == today.getMonth() ? thisMonth : lastMonth).add(String.valueOf(day.getDayOfMonth()));
		}
		assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("2天", "+1.00元", "立即签到")));
		// A 2-day streak fills only the first bar, with 2.
		assertEquals("2 0 0 0", bars(screen));
		assertEquals(thisMonth, signed(screen));
		screen.findViewById(R.id.act_sign_in_tv_last_month).performClick();
		assertEquals(lastMonth, signed(screen));

		// Offline, the log cached for this user is shown; a 20-day streak fills the 7 and 15 bars.
		SharedPrefs prefs = SharedPrefs.make(app());
		// Every quoted "2" in the cached JSON becomes "20". That is how the streak turns into 20
		// days without any server call.
		prefs.setStringData("SignLog1", prefs.getStringData("SignLog1", "").replace("\"2\"", "\"20\""));
		MineTest.offline();
		SignInActivity cached = open(SignInActivity.class);
		// The 20 days spread across the bars as 7 (the first segment is full), 8 (days 8 to 15), 5
		// (days 16 to 20) and 0.
		assertEquals("7 8 5 0", bars(cached));
		assertTrue(red(cached, R.id.act_sign_in_btn_seven) && red(cached, R.id.act_sign_in_btn_fifteen));
		assertFalse(red(cached, R.id.act_sign_in_btn_thirty));
		assertEquals(thisMonth, signed(cached));
		assertTrue(texts(cached.getWindow().getDecorView()).contains("20天"));
	}

	@Test
	public void signingTwiceOnADay() throws Exception {
		logIn("13800000001", "123456");
		// Both screens finish loading before either signs, so both start out showing the day as
		// unsigned.
		SignInActivity first = openLoaded(), second = openLoaded();
		first.findViewById(R.id.act_sign_in_btn_sign_in).performClick();
		// The sign request is asynchronous; the popup appears only after it succeeds.
		waitFor(() -> first.popupWindow != null && first.popupWindow.isShowing());
		// With the server's sign-in advert the popup offers it.
		assertTrue(texts(first.popupWindow.getContentView()).contains("连续签到1天，今天已领取0.10元"));
		first.popupWindow.getContentView().findViewById(R.id.layout_popupwindow_sign_btn_ok).performClick();
		assertEquals(server.url() + "/activity/welfare", shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
		assertTrue(texts(first.getWindow().getDecorView()).contains("今日已签到，去看看签到活动"));
		// Once signed, the button opens the welfare page directly and sends no sign request, which
		// is why loadingFlags[1] stays false.
		first.findViewById(R.id.act_sign_in_btn_sign_in).performClick();
		assertEquals(server.url() + "/activity/welfare", shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
		assertFalse(first.loadingFlags[1]);

		// A screen opened before the first sign asks again: the server refuses.
		second.findViewById(R.id.act_sign_in_btn_sign_in).performClick();
		// The second screen still shows the day unsigned, so it sends a request. The server
		// refuses it with a toast.
		waitFor(() -> !second.loadingFlags[1]);
		assertEquals("今天已经签到过了", MineTest.toast());
		// A freshly loaded screen still shows a 1-day streak, so the refused attempt counted
		// nothing.
		assertEquals("1 0 0 0", bars(openLoaded()));
	}

	@Test
	public void theServersCaptchaIsAnsweredAndARedPacketShownWithoutAdverts() throws Exception {
		logIn("13800000002", "123456");
		SignInActivity screen = openLoaded();
		screen.adverts.clear(); // as when the server has no sign-in advert
		screen.findViewById(R.id.act_sign_in_btn_sign_in).performClick();
		// The sign is answered with a captcha first. The dialog is usable once captchaList holds
		// cells.
		waitFor(() -> screen.captchaList != null && !screen.captchaList.isEmpty());
		GridView cells = (GridView) screen.captchaDialog.findViewById(R.id.dialog_captcha_gridview);
		// The server's outbox holds the answer as digits, and each digit is taken as a grid
		// position: "30" clicks item 3, then item 0.
		for (char cell : server.outbox("13800000002", "captcha").toCharArray()) {
			cells.performItemClick(null, cell - '0', 0);
		}
		screen.captchaDialog.findViewById(R.id.dialog_captcha_ok).performClick();
		waitFor(() -> screen.popupWindow != null && screen.popupWindow.isShowing());
		assertEquals("+0.10", ((TextView) screen.popupWindow.getContentView().findViewById(R.id.layout_popupwindow_red_packet_tv)).getText().toString());
		assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("1天", "已签到")));
		// After a successful sign the button stops being clickable, so it cannot be pressed again.
		assertFalse(screen.findViewById(R.id.act_sign_in_btn_sign_in).isClickable());
	}
}
