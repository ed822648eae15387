/*
 * Tests the Mine tab and the screens behind it, each against its own seeded user so that no test
 * depends on another. mineTab() goes through the launcher like a real start and then selects the
 * tab, and next() and toast() read what a tap started or showed. offline() points only
 * app().urlConfig at a closed port, and the test puts the saved config back itself. answer()
 * stands in for the camera, gallery and crop apps by writing the file a request asked for and
 * returning RESULT_OK.
 */
package com.ixvivel.earn100.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.LoadingLauncherActivity;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.config.ApiUrls;
import com.ixvivel.earn100.wxapi.WXEntryActivity;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The Mine tab and the screens behind it: personal data (avatar, nickname, sex, rows), Alipay
 * and WeChat bindings. Each test uses its own seeded user or field, so none depends on another.
 */
public class MineTest extends AppTest {

	/**
	 * WeChat's installed flag is static and one test sets it to true, so it is cleared after every
	 * test.
	 */
	@After
	public void uninstallWeChat() {
		WeChat.setInstalled(false);
	}

	/** The main screen from the launcher, on the Mine tab once the common settings arrived. */
	static MainActivity mineTab() throws Exception {
		// Idles 2.1 s of virtual time so that the launcher's posted start of the main screen runs
		// before follow() picks it up.
		Robolectric.buildActivity(LoadingLauncherActivity.class, new Intent(app(), LoadingLauncherActivity.class)).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		MainActivity main = follow();
		// Waiting for this text means the main screen has its settings before the queue of started
		// activities is cleared. The idle after the tab tap runs the posted fragment work, so the
		// Mine view exists.
		waitForText(main, "推荐");
		shadowOf(app()).clearNextStartedActivities();
		main.findViewById(R.id.act_main_tab_i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static View mine(MainActivity main) {
		// The Mine page is the main screen's fragment tagged "4".
		return main.getSupportFragmentManager().findFragmentByTag("4").getView();
	}

	/** The class name of the next screen the app started. */
	static String next() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		// Returns null when nothing was started, so an assertEquals against a class name fails
		// with a clear message.
		return next == null ? null : next.getComponent().getClassName();
	}

	static String toast() {
		// Reads the toast's text by its id inside the SuperToast view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.supertoast_text)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Points the app's addresses at a closed port. */
	static void offline() {
		// ApiUrls takes its addresses from the static server field when it is built. The field is
		// switched to port 1 only for that construction and then restored, so only app().urlConfig
		// goes offline, and configs built later are online again.
		String root = ApiUrls.server;
		ApiUrls.server = "http://127.0.0.1:1";
		app().urlConfig = new ApiUrls();
		ApiUrls.server = root;
	}

	@Test
	public void loggedOutEntriesAskForALogin() throws Exception {
		MainActivity main = mineTab();
		View mine = mine(main);
		assertTrue(texts(mine).contains("登录/注册"));
		// Coupons ask with the common settings' first login tip; orders and sign-in have none.
		mine.findViewById(R.id.frag_tab_i_tv_coupons).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录后分享视频可得奖励"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertEquals("com.ixvivel.earn100.ui.account.LoginActivity", next());
		mine.findViewById(R.id.frag_tab_i_tv_indent).performClick();
		assertEquals("com.ixvivel.earn100.ui.account.LoginActivity", next());
		mine.findViewById(R.id.title_iv_left).performClick();
		assertEquals("com.ixvivel.earn100.ui.account.LoginActivity", next());
		mine.findViewById(R.id.frag_tab_i_tv_feedback).performClick();
		assertEquals("com.ixvivel.earn100.ui.message.FeedbackActivity", next());
		// Logging in updates the Mine tab that is already open, which now shows the nickname.
		logIn("13800000000", "123456");
		assertEquals("小明", text(main, R.id.frag_tab_i_tv_nickname));
	}

	@Test
	public void loggedInShowsTheUserEntriesAndMessageDots() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = mineTab();
		View mine = mine(main);
		assertTrue(texts(mine).containsAll(Arrays.asList("小明", "13800000000", "新人福利")));
		mine.findViewById(R.id.frag_tab_i_tv_indent).performClick();
		assertEquals(server.url() + "/mall/order/my_order", shadowOf(app()).getNextStartedActivity().getStringExtra("link"));
		mine.findViewById(R.id.frag_tab_i_rl_is_login).performClick();
		assertEquals("com.ixvivel.earn100.ui.mine.PersonalDataActivity", next());
		mine.findViewById(R.id.title_iv_left).performClick();
		assertEquals("com.ixvivel.earn100.ui.mine.SignInActivity", next());

		// New system messages and a customer-service reply light the dots.
		app().isSimulator = true;
		app().isPushEnabled = true;
		app().sendBroadcast(new Intent("intent_action_newmsg_for_100earn"));
		shadowOf(Looper.getMainLooper()).idle();
		ImageView messages = (ImageView) mine.findViewById(R.id.title_iv_right);
		assertEquals(R.drawable.ic_mine_msg_new, shadowOf(messages.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.frag_tab_i_new_service).getVisibility());
		assertEquals(View.VISIBLE, main.tabMineNewDot.getVisibility());
		messages.performClick();
		assertEquals("com.ixvivel.earn100.ui.message.SystemMessageActivity", next());
		assertEquals(R.drawable.ic_mine_msg, shadowOf(messages.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.tabMineNewDot.getVisibility());
		mine.findViewById(R.id.frag_tab_i_tv_feedback).performClick();
		assertEquals("com.ixvivel.earn100.ui.message.CustomerServiceActivity", next());
		assertEquals(View.GONE, mine.findViewById(R.id.frag_tab_i_new_service).getVisibility());
		assertEquals(View.GONE, main.tabMineNewDot.getVisibility());
	}

	/**
	 * Creates the parent folders, then writes four fixed bytes so that the file exists and is not
	 * empty.
	 */
	static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 0x10 });
		}
	}

	/** Answers the picture app the screen started; the test writes the file it asked for. */
	static void answer(Activity activity, Intent data) throws Exception {
		Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
		// Camera and crop requests name an output file, which the test creates before answering.
		// The gallery passes no output and gets the picked URI in the data intent instead.
		Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out != null) {
			write(new File(out.getPath()));
		}
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
	}

	static void waitForFace(PersonalDataActivity screen, String url) throws Exception {
		// Compares the drawee's current request with one built for the URL, so it waits until the
		// avatar actually shown comes from that address.
		waitFor(() -> ((PipelineDraweeController) screen.headImage.getController())
				.isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(url).build()));
	}

	@Test
	public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
		logIn("13800000000", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_head_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_camera).performClick();
		// The first answer is for the camera and the second for the crop it leads to. The upload's
		// URL then becomes both the shown avatar and the stored one.
		answer(screen, null);
		answer(screen, null);
		waitForFace(screen, server.url() + "/upload/f1.jpeg");
		assertEquals(server.url() + "/upload/f1.jpeg", app().userInfo.avatarUrl);

		File picked = new File(app().getFilesDir(), "picked.jpg");
		write(picked);
		screen.findViewById(R.id.act_personal_data_rl_head_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_photos).performClick();
		answer(screen, new Intent().setData(Uri.fromFile(picked)));
		// Peeks without consuming to check that the crop was started with the picked file, and the
		// following answer completes that crop.
		assertEquals(Uri.fromFile(picked), shadowOf(screen).peekNextStartedActivityForResult().intent.getData());
		answer(screen, null);
		waitForFace(screen, server.url() + "/upload/f2.jpeg");
	}

	@Test
	public void nicknameIsTrimmedAndMustDiffer() throws Exception {
		logIn("13800000001", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_nickname_item).performClick();
		ChangeNicknameActivity nickname = follow();
		EditText edit = (EditText) nickname.findViewById(R.id.act_change_nickname_edt_nickname);
		// Once trimmed, this equals the current nickname, so the screen only shows a toast and no
		// request starts, as the cleared loadingFlags[0] shows. The second entry trims to a new
		// name, which is saved.
		edit.setText(" 丽丽  ");
		nickname.findViewById(R.id.act_change_nickname_btn_ok).performClick();
		assertEquals("未修改昵称", toast());
		assertFalse(nickname.loadingFlags[0]);
		edit.setText("  小丽 ");
		nickname.findViewById(R.id.act_change_nickname_btn_ok).performClick();
		waitFor(nickname::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小丽", app().userInfo.nickname);
		assertEquals("小丽", text(screen, R.id.act_personal_data_tv_nickname));
	}

	@Test
	public void sexIsSavedAndAFailedSaveKeepsTheStoredOne() throws Exception {
		logIn("13800000002", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_sex_item).performClick();
		// The activity is built through a controller so that the test can take it through pause,
		// stop and destroy before checking the results.
		ActivityController<ChangeSexActivity> controller = Robolectric.buildActivity(ChangeSexActivity.class,
				shadowOf(app()).getNextStartedActivity()).setup();
		ChangeSexActivity sex = controller.get();
		TextView secret = (TextView) sex.findViewById(R.id.act_change_sex_tv_confidentiality);
		TextView woman = (TextView) sex.findViewById(R.id.act_change_sex_tv_woman);
		ApiUrls online = app().urlConfig;
		offline();
		// Offline, the tapped choice's check mark (drawable index 2, on the right) is cleared from
		// the stored choice at once. When the save fails, the mark comes back on the stored choice
		// and the new one stays unmarked.
		woman.performClick();
		assertNull(secret.getCompoundDrawables()[2]);
		waitFor(() -> secret.getCompoundDrawables()[2] != null);
		assertNull(woman.getCompoundDrawables()[2]);
		app().urlConfig = online;
		woman.performClick();
		waitFor(sex::isFinishing);
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		// After a successful save, the stored sex is 2 and the personal data row shows it.
		assertEquals(2, app().userInfo.sex);
		assertEquals("女", text(screen, R.id.act_personal_data_tv_sex));
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		logIn("13800000000", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_phone_item).performClick();
		// The phone row shows the bound number, and its change button leads to the binding screen.
		Activity phone = follow();
		assertTrue(texts(phone.getWindow().getDecorView()).contains("手机号：13800000000"));
		phone.findViewById(R.id.act_show_bind_model_btn_change).performClick();
		assertEquals("com.ixvivel.earn100.ui.account.BindMobilePhoneActivity", next());
		screen.findViewById(R.id.act_personal_data_tv_change_password).performClick();
		assertEquals("com.ixvivel.earn100.ui.account.ChangePasswordActivity", next());
		screen.findViewById(R.id.title_iv_right).performClick();
		assertEquals("com.ixvivel.earn100.ui.mine.SignInActivity", next());
	}

	@Test
	public void alipayIsBoundThenShownAndChanged() throws Exception {
		logIn("13800000002", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_alipay_item).performClick();
		BindAlipayActivity bind = follow();
		((EditText) bind.findViewById(R.id.act_bind_alipay_edt_account)).setText(" qiang@example.com ");
		bind.findViewById(R.id.act_bind_alipay_btn_ok).performClick();
		assertEquals("请输入认证姓名", toast());
		((EditText) bind.findViewById(R.id.act_bind_alipay_edt_name)).setText("张强");
		bind.findViewById(R.id.act_bind_alipay_btn_ok).performClick();
		waitFor(bind::isFinishing);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已绑定", text(screen, R.id.act_personal_data_tv_alipay));

		screen.findViewById(R.id.act_personal_data_rl_alipay_item).performClick();
		Activity show = follow();
		assertTrue(texts(show.getWindow().getDecorView()).contains("支付宝：qiang@example.com"));
		show.findViewById(R.id.act_show_bind_model_btn_change).performClick();
		assertEquals("com.ixvivel.earn100.ui.mine.BindAlipayActivity", next());
		// The change button starts the bind screen again and closes the display screen.
		assertTrue(show.isFinishing());
	}

	@Test
	public void wechatIsUnboundAfterConfirmAndBoundThroughWeChat() throws Exception {
		logIn("13800000001", "123456");
		PersonalDataActivity screen = open(PersonalDataActivity.class);
		screen.findViewById(R.id.act_personal_data_rl_wechat_item).performClick();
		BindWechatDetailActivity detail = follow();
		waitForText(detail, "微信：lili_wx");
		// The one-second sleeps keep each tap past the screen's guard against fast repeated
		// clicks.
		Thread.sleep(1000); // past the fast-click guard
		detail.findViewById(R.id.act_show_bind_model_btn_change).performClick();
		// Confirming the prompt unbinds WeChat, and the personal data row then shows it as not
		// bound.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		waitForText(detail, "绑定微信后才能使用微信提现");
		assertEquals("未绑定", text(screen, R.id.act_personal_data_tv_wechat));

		// With WeChat marked as installed, the same button goes through WXEntryActivity to bind.
		// The detail screen closes and the row shows it as bound.
		WeChat.setInstalled(true);
		Thread.sleep(1000); // past the fast-click guard
		detail.findViewById(R.id.act_show_bind_model_btn_change).performClick();
		assertEquals(WXEntryActivity.class, follow().getClass());
		waitFor(detail::isFinishing);
		assertEquals("已绑定", text(screen, R.id.act_personal_data_tv_wechat));
	}
}
