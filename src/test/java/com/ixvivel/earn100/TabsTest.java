/*
 * Tests the sell, income and invite tabs of MainActivity and the screens they open against the
 * test server; WithdrawTest reuses its helpers. main gives a launched main screen with the guide
 * start cleared. tab finds a view inside the fragment tagged with the tab's index. rows counts
 * data rows without header or footer. pull fakes a finger drag to refresh a list. api posts a
 * signed form straight to the server to seed or read data. Tests that need a user call logIn
 * before main(), because the tabs load their data when they open.
 */
package com.ixvivel.earn100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.ui.APPWebActivity;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.sign.SignUtil;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.views.jkyrefresh.JKYRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The Sell, Income and Invite tabs as the main screen opens them, against the stand-in server.
 */
public class TabsTest extends AppTest {

	/** The main screen from the launcher, with the first-run guide it opened set aside. */
	static MainActivity main() throws Exception {
		MainActivity main = StartTest.launch();
		// This drops the GuideActivity start, so the next getNextStartedActivity sees only what
		// the test itself opened.
		shadowOf(app()).clearNextStartedActivities();
		return main;
	}

	/** A view of tab i (0 index .. 4 mine); each tab has its own title bar. */
	static View tab(MainActivity main, int i, int id) {
		// Idling first lets a pending fragment transaction commit; before that, findFragmentByTag
		// can return null and getView() would throw.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i)).getView().findViewById(id);
	}

	static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Toasts here use a custom view whose text sits in supertoast_text; null means no toast
		// has been shown yet.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.supertoast_text)).getText().toString();
	}

	static int rows(ListView list) {
		// The list wraps its adapter because of its header and footer; counting the wrapped
		// adapter gives data rows only, so five goods count as 5.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	static boolean shows(Activity activity, String text) {
		return texts(activity.getWindow().getDecorView()).contains(text);
	}

	/** A pull down on the list, as a finger drags it. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		for (int y = 0; y <= 320; y += 20) {
			// Seventeen events from y 0 to 320 in steps of 20: DOWN at 0, MOVE from 20 to 300, UP
			// at 320, with 20 ms of looper time after each.
			list.onTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : y < 320 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 50, y, 0));
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** A signed call straight to the server, for data a test sets up or reads back. */
	static String api(String path, String... pairs) throws Exception {
		RequestParams params = new RequestParams();
		// pairs alternate key and value; an odd count throws at pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		// The signature covers every pair added so far and is then added itself, so it is never
		// part of its own input.
		params.put("sign", SignUtil.getSignature2("YOUR_APP_KEY", "YOUR_APP_SECRET", params));
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		// The call is synchronous on the test thread, and the reply body comes back as text.
		return new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(form.build()).build()).execute().body().string();
	}

	@Test
	public void sellTabShowsLabelsGoodsByFivesGroupsAndWebPages() throws Exception {
		final MainActivity main = main();
		main.findViewById(R.id.act_main_tab_shell).performClick();
		waitForText(main, "专题");
		// The sell labels are cached in shared preferences under sellArticleClassLabel once they
		// load.
		assertTrue(SharedPrefs.make(app()).getStringData("sellArticleClassLabel", "").contains("专题"));
		final JKYRefreshListView list = main.findViewById(R.id.frag_sell_indicator_listview);
		// The first page holds 5 goods; the footer loads the next page, which brings the total to
		// 7.
		waitFor(() -> list.getAdapter() != null && rows(list) == 5);
		list.getFooterView().performClick();
		waitFor(() -> rows(list) == 7);
		((ViewPager) main.findViewById(R.id.frag_sell_viewpager)).setCurrentItem(1);
		waitForText(main, "硅胶锅铲");
		WebView web = main.findViewById(R.id.activity_main_webview);
		assertEquals(server.url() + "/activity/welfare", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void myShopAsksForLoginFirst() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.act_main_tab_shell).performClick();
		// Logged out, the sell tab's right icon starts LoginActivity; after logIn the same icon
		// opens the shop link in APPWebActivity.
		tab(main, 1, R.id.title_iv_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		logIn("13800000000", "123456");
		tab(main, 1, R.id.title_iv_right).performClick();
		Intent shop = shadowOf(app()).getNextStartedActivity();
		assertEquals(APPWebActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(server.url() + "/mall/goods?bz_invite=1", shop.getStringExtra("link"));
	}

	@Test
	public void incomeTabShowsTheSummaryAndTheRank() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = main();
		main.findViewById(R.id.act_main_tab_income).performClick();
		waitForText(main, "25.50");
		ListView list = (ListView) tab(main, 2, R.id.frag_tab_index_indicator_refreshlistview);
		// Moving to the last row brings the bottom of the income list on screen.
		list.setSelection(list.getCount() - 1);
		waitForText(main, "如何赚钱");
		tab(main, 2, R.id.title_iv_right).performClick();
		Activity rank = follow();
		waitForText(rank, "138****0000");
		waitForText(rank, "88.00元");
	}

	@Test
	public void incomeFallsBackToTheCachedSummaryWhenTheNetworkFails() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = main();
		// The index tab sets the api root from the settings it loads: that comes first.
		waitFor(() -> !SharedPrefs.make(app()).getStringData("common_setting_data", "").isEmpty());
		String root = app().urlConfig.getApiRoot();
		app().urlConfig.setApiRoot("http://127.0.0.1:1");
		main.findViewById(R.id.act_main_tab_income).performClick();
		waitForText(main, "网络出错，请检查网络设置");
		app().urlConfig.setApiRoot(root);
		// With the real root back, the error view's retry button loads the summary.
		tab(main, 2, R.id.view_neterror_tv_btn).performClick();
		waitForText(main, "25.50");
		// On a second failure, a pull still reports refresh success and keeps the earlier summary,
		// with no error view.
		app().urlConfig.setApiRoot("http://127.0.0.1:1");
		pull((ListView) tab(main, 2, R.id.frag_tab_index_indicator_refreshlistview));
		waitForText(main, "刷新成功");
		assertTrue(shows(main, "25.50"));
		assertFalse(shows(main, "网络出错，请检查网络设置"));
	}

	@Test
	public void inviteCardSharesShowsAndSavesTheQrCodeAndCopies() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = main();
		main.findViewById(R.id.act_main_tab_invite).performClick();
		waitForText(main, "￥0.30");
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		int[] options = { R.id.dialog_share_invite_selector_rl_copy_invite_code, R.id.dialog_share_invite_selector_rl_copy_link,
				R.id.dialog_share_invite_selector_rl_qrcode, R.id.dialog_share_invite_selector_rl_share };
		// The options run in order: copy the code, copy the link, show the QR code, share. The
		// first two check the clipboard and toast, index 2 checks the QR dialog, and the last
		// leaves the share dialog open.
		String[] copied = { "M8A1", server.url() + "/invite/M8A1" }, told = { "已复制邀请码", "已复制邀请链接" };
		for (int i = 0; i < options.length; i++) {
			main.findViewById(R.id.frag_tab_invite_btn_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
			waitFor(() -> true);
			if (i < 2) {
				assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
				assertEquals(told[i], toast());
			} else if (i == 2) {
				Dialog qr = ShadowDialog.getLatestDialog();
				assertTrue(texts(qr.getWindow().getDecorView()).contains("小明"));
				Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.dialog_qrcode_iv_qrcode)).getDrawable()).getBitmap();
				// The code is read as 200 by 200 pixels, and getPixels throws if the bitmap is
				// smaller. The PURE_BARCODE hint tells the reader that the image is only the code.
				int[] pixels = new int[200 * 200];
				code.getPixels(pixels, 0, 200, 0, 0, 200, 200);
				assertEquals(copied[1], new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))),
						Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
				qr.findViewById(R.id.dialog_qrcode_btn_save).performClick();
				// Saving writes the PNG under AppConstants.storageDir, and the file must not be
				// empty.
				assertTrue(new File(AppConstants.storageDir, "邀请码二维码.png").length() > 0);
				assertEquals("邀请码二维码已保存到相册", toast());
			}
		}
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享到"));
	}

	/** The invited friends screen, from the invite tab's card. */
	static Activity friends(String phone, String count) throws Exception {
		logIn(phone, "123456");
		MainActivity main = main();
		main.findViewById(R.id.act_main_tab_invite).performClick();
		waitForText(main, count);
		main.findViewById(R.id.frag_tab_invite_rl_invite_friend).performClick();
		return follow();
	}

	@Test
	public void invitedFriendsComeInTwoOrders() throws Exception {
		final Activity friends = friends("13800000000", "2人");
		// Both pages are on screen side by side: by registration time, then by dividend.
		waitFor(() -> {
			List<String> names = texts(friends.getWindow().getDecorView());
			names.retainAll(Arrays.asList("阿强", "丽丽"));
			return names.equals(Arrays.asList("阿强", "丽丽", "丽丽", "阿强"));
		});
	}

	@Test
	public void invitedFriendsLoadTenAPage() throws Exception {
		// Registers eleven users invited with the code L2B7, each with the SMS code the server
		// recorded, so the inviter has one more than a page.
		for (int i = 10; i < 21; i++) {
			String phone = "139000000" + i;
			api("/api/user/get_code", "type", "reg", "phone", phone);
			api("/api/user/do_reg", "phone", phone, "passwd", "123456", "code", server.outbox(phone, "sms"), "invite", "L2B7");
		}
		Activity friends = friends("13800000001", "11人");
		final JKYRefreshListView list = friends.findViewById(R.id.frag_tab_index_indicator_refreshlistview);
		// Pages hold 10 friends; the footer loads the eleventh.
		waitFor(() -> rows(list) == 10);
		list.getFooterView().performClick();
		waitFor(() -> rows(list) == 11);
	}

	@Test
	public void remindFriendsSendsTheChosenTextOnceAMinute() throws Exception {
		Activity friends = friends("13800000000", "2人");
		friends.findViewById(R.id.act_invite_friend_btn_remind_friend).performClick();
		Activity remind = follow();
		RadioButton third = remind.findViewById(R.id.act_send_message_friend_rb3);
		third.performClick();
		remind.findViewById(R.id.act_send_message_remind_friend_btn).performClick();
		waitFor(() -> "已提醒2位好友".equals(toast()));
		// The friend's new message carries the chosen text, and a second send within the minute is
		// refused with a toast.
		assertTrue(api("/api/msg/newmsg", "uid", "2").contains(third.getText().toString()));
		remind.findViewById(R.id.act_send_message_remind_friend_btn).performClick();
		assertEquals("操作太频繁，请一分钟后再发送", toast());
	}
}
