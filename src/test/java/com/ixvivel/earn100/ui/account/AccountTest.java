/*
 * Drives the app's account screens end to end under Robolectric, against the server object held by
 * AppTest. Each test opens or follows an activity, types into its fields and clicks its buttons.
 * Before asserting, it waits until the server has answered and the app has handled the reply. It
 * then checks toasts, the application's isLogin flag and user info, saved preferences, sent
 * broadcasts and started services. The tests change account state on the server, so each needs its
 * user or phone as the class comment assigns them.
 */
package com.ixvivel.earn100.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.service.AutoGetUserInfoService;
import com.ixvivel.earn100.service.GetCommonSettingService;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.earn100.ui.APPWebActivity;
import com.ixvivel.earn100.ui.mine.PersonalDataActivity;
import com.ixvivel.earn100.ui.mine.SettingActivity;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The account jobs through their screens as the app opens them, against the stand-in server.
 * Users: 1 logs in and out and resets to the same password, 2 changes password, 3 rebinds its
 * phone; registrations use new phones.
 */
public class AccountTest extends AppTest {

	/**
	 * Replaces the whole text of the view with this id. The cast fails unless the id belongs to an
	 * EditText in the activity's current layout.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the text from the supertoast_text view inside the toast's custom view, and returns
	 * null when no toast has been shown yet.
	 */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.supertoast_text)).getText().toString();
	}

	/**
	 * Polls through waitFor until finish() has been called, without waiting for destroy, so the
	 * result code can be read right after.
	 */
	static void waitForFinish(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Gathers the action of every broadcast the application has sent so far, in send order and
	 * with repeats kept, so tests can check with contains whether login or logout was announced.
	 */
	static List<String> broadcasts() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			actions.add(i.getAction());
		}
		return actions;
	}

	/** The main screen on its Mine tab. */
	static MainActivity mineTab() throws Exception {
		final MainActivity main = open(MainActivity.class);
		// Empties the queue of started activities, so the next one taken from it is the screen a
		// later click starts, not one queued while the main screen opened.
		shadowOf(app()).clearNextStartedActivities();
		main.findViewById(R.id.act_main_tab_i).performClick();
		// Waits for the not-logged-in row to exist rather than to be visible. It is in the Mine
		// layout whether or not a user is logged in, as the logout test shows by checking its
		// isShown both ways.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.findViewById(R.id.frag_tab_i_rl_not_login) != null;
			}
		});
		return main;
	}

	@Test
	public void logInFromTheMineTab() throws Exception {
		MainActivity main = mineTab();
		main.findViewById(R.id.frag_tab_i_rl_not_login).performClick();
		LoginActivity login = follow();
		type(login, R.id.act_login_edt_phone, "13800000000");
		type(login, R.id.act_login_edt_pwd, "123456");
		login.findViewById(R.id.act_login_btn_ok).performClick();
		// Success is checked in three places: the result handed back to the caller, the in-memory
		// flag and the persisted isLogin preference. That preference is read with default false,
		// so a missing key fails.
		waitForFinish(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(app().isLogin);
		assertTrue(SharedPrefs.make(app()).getBooleanData("isLogin", false));
		// The Mine tab heard the login broadcast.
		waitForText(main, "小明");
		List<String> services = new ArrayList<String>();
		// Each getNextStartedService call removes one intent, so the loop ends at null. Only
		// membership is checked afterwards, not the order in which services were started.
		for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
			services.add(i.getComponent().getClassName());
		}
		assertTrue(services.contains(AutoGetUserInfoService.class.getName()));
		assertTrue(services.contains(GetNewMsgsService.class.getName()));
		assertTrue(services.contains(GetCommonSettingService.class.getName()));
		// The next login screen is filled in.
		LoginActivity again = open(LoginActivity.class);
		assertEquals("13800000000", ((EditText) again.findViewById(R.id.act_login_edt_phone)).getText().toString());
	}

	@Test
	public void loginChecksItsInputAndRefusesAWrongPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// Each row is phone, password, expected toast. These are compared straight after the click
		// with no waiting, so they must be decided on the device without a server round trip.
		String[][] cases = {{"", "123456", "请输入手机号码"}, {"1380000", "123456", "手机号输入错误"},
				{"13800000000", "", "请输入密码"}};
		for (String[] c : cases) {
			type(login, R.id.act_login_edt_phone, c[0]);
			type(login, R.id.act_login_edt_pwd, c[1]);
			login.findViewById(R.id.act_login_btn_ok).performClick();
			assertEquals(c[2], toast());
		}
		// Keeps the valid phone from the last row and only changes the password. The request
		// therefore reaches the server and is refused there, leaving the screen open and the app
		// logged out.
		type(login, R.id.act_login_edt_pwd, "654321");
		login.findViewById(R.id.act_login_btn_ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "手机号或密码错误".equals(toast());
			}
		});
		assertFalse(login.isFinishing());
		assertFalse(app().isLogin);
	}

	/** Taps the code button and waits for the SMS the server sends to the phone and the reply. */
	static String askCode(View button, final String phone) throws Exception {
		// Remembers the outbox entry from before the click, so a code left by an earlier request
		// is not taken for the new one.
		final String before = server.outbox(phone, "sms");
		button.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String code = server.outbox(phone, "sms");
				// Also requires the OkHttp dispatcher to have no running calls, so the app has
				// received the reply and not just the server stored the SMS.
				return code != null && !code.equals(before)
						&& HttpClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
			}
		});
		// The app's own handling of the reply runs before the test goes on.
		ShadowLooper.idleMainLooper();
		// Reads the outbox again after the main looper has run and returns the code that the app's
		// request produced.
		return server.outbox(phone, "sms");
	}

	@Test
	public void registerFromLoginWithAnInviteCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.act_login_tv_regist).performClick();
		// Tapping the register link finishes the login screen at once, before any server call.
		assertTrue(login.isFinishing());
		final RegisterActivity register = follow();
		type(register, R.id.act_register_edt_phone, "13800000000");
		// This phone already has an account, so the server refuses to send a code and the app
		// shows the refusal toast.
		register.findViewById(R.id.act_register_btn_code).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "该手机号已注册".equals(toast());
			}
		});
		type(register, R.id.act_register_edt_phone, "13900000001");
		String code = askCode(register.findViewById(R.id.act_register_btn_code), "13900000001");
		// After a code goes out, the code button stays disabled while its countdown runs.
		assertFalse(register.getCodeButton.isEnabled());
		type(register, R.id.act_register_edt_code, code);
		type(register, R.id.act_register_edt_pwd, "abc12");
		register.findViewById(R.id.act_register_btn_ok).performClick();
		// A five-character password is refused on the device, so the toast is read without
		// waiting.
		assertEquals("密码长度不少于六位", toast());
		type(register, R.id.act_register_edt_pwd, "abc123");
		type(register, R.id.act_register_edt_invite, "ZZZZ");
		// An unknown invite code is refused by the server, hence the wait. The known code that
		// follows completes registration, logs the new phone in and broadcasts the login action.
		register.findViewById(R.id.act_register_btn_ok).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "邀请码不存在".equals(toast());
			}
		});
		type(register, R.id.act_register_edt_invite, "M8A1");
		register.findViewById(R.id.act_register_btn_ok).performClick();
		waitForFinish(register);
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertTrue(app().isLogin);
		assertEquals("13900000001", app().userInfo.phone);
		assertTrue(broadcasts().contains("action_login_for_100earn"));
	}

	/**
	 * The countdown ends without sending again; asking again while the code lives needs the image
	 * captcha (401), whose right cells get a new code.
	 */
	@Test
	public void countdownEndsThenTheCaptchaGetsANewCode() throws Exception {
		final RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.act_register_edt_phone, "13900000002");
		String first = askCode(register.findViewById(R.id.act_register_btn_code), "13900000002");
		// Lowering countdownSeconds while the first countdown runs is what lets the following wait
		// end soon. The button must come back enabled and showing the resend text.
		register.countdownSeconds = 1;
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.getCodeButton.isEnabled() && "重新发送".equals(register.getCodeButton.getText().toString());
			}
		});
		// The unchanged outbox shows that the countdown's end sent nothing by itself. No captcha
		// dialog has been created yet.
		assertEquals(first, server.outbox("13900000002", "sms"));
		assertNull(register.captchaDialog);

		// A second request while the first code is still valid makes the server demand the image
		// captcha, so the dialog appears instead of an SMS.
		register.getCodeButton.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.captchaDialog != null && register.captchaDialog.isShowing();
			}
		});
		// OK before the picture has come sends no choice, and the server asks again.
		register.captchaDialog.findViewById(R.id.dialog_captcha_ok).performClick();
		// The retry counts as done only when the dialog is showing again with all eight captcha
		// cells loaded.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return register.captchaDialog != null && register.captchaDialog.isShowing()
						&& register.captchaList != null && register.captchaList.size() == 8;
			}
		});
		GridView grid = (GridView) register.captchaDialog.findViewById(R.id.dialog_captcha_gridview);
		// The server's captcha outbox lists the right cells as digit characters. Subtracting '0'
		// turns, for example, '3' into position 3, which is passed as both position and id.
		for (char cell : server.outbox("13900000002", "captcha").toCharArray()) {
			grid.performItemClick(null, cell - '0', cell - '0');
		}
		// The chosen cells are sent with the OK button. A new SMS with a different code results,
		// and the dialog closes.
		assertNotEquals(first, askCode(register.captchaDialog.findViewById(R.id.dialog_captcha_ok), "13900000002"));
		assertFalse(register.captchaDialog.isShowing());
	}

	@Test
	public void resetPasswordKeepsItsDraft() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		login.findViewById(R.id.act_login_tv_reset).performClick();
		// Built with a controller instead of open, so the test can drive pause, stop and destroy
		// itself. It uses the intent that the reset link queued.
		ActivityController<ResetPasswordActivity> screen = Robolectric.buildActivity(ResetPasswordActivity.class,
				shadowOf(app()).getNextStartedActivity()).setup();
		type(screen.get(), R.id.act_reset_password_edt_phone, "13800000000");
		String code = askCode(screen.get().findViewById(R.id.act_reset_password_btn_code), "13800000000");
		// Left and opened again: the phone and the running countdown come back.
		screen.get().findViewById(R.id.title_iv_left).performClick();
		// The new instance is built without that intent, so the phone and the disabled code button
		// it shows must be kept outside any single activity instance.
		screen.pause().stop().destroy();
		screen = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
		ResetPasswordActivity reset = screen.get();
		assertEquals("13800000000", ((EditText) reset.findViewById(R.id.act_reset_password_edt_phone)).getText().toString());
		assertFalse(reset.codeButton.isEnabled());
		type(reset, R.id.act_reset_password_edt_code, code);
		type(reset, R.id.act_reset_password_edt_pwd, "123456");
		type(reset, R.id.act_reset_password_edt_pwds, "123456");
		reset.findViewById(R.id.act_reset_password_btn_ok).performClick();
		waitForFinish(reset);
		// A successful reset shows its toast and finishes the screen.
		assertEquals("重置密码成功", toast());
		screen.pause().stop().destroy();
		// After that success the draft is gone, so a later reset screen opens with an empty phone
		// field.
		reset = open(ResetPasswordActivity.class);
		assertEquals("", ((EditText) reset.findViewById(R.id.act_reset_password_edt_phone)).getText().toString());
	}

	@Test
	public void changePasswordFromPersonalDataThenLogInAgain() throws Exception {
		// Logs user 2 in through the AppTest helper before the personal data screen opens.
		logIn("13800000001", "123456");
		PersonalDataActivity data = open(PersonalDataActivity.class);
		data.findViewById(R.id.act_personal_data_tv_change_password).performClick();
		ChangePasswordActivity change = follow();
		type(change, R.id.act_change_password_edt_now, "123456");
		type(change, R.id.act_change_password_edt_new, "654321");
		type(change, R.id.act_change_password_edt_new_again, "654321");
		change.findViewById(R.id.act_change_password_btn_ok).performClick();
		waitForFinish(change);
		// A password change also finishes the personal data screen, logs out and broadcasts
		// logout. The login screen that follows has the phone filled in, and the new password then
		// works.
		assertTrue(data.isFinishing());
		assertFalse(app().isLogin);
		assertTrue(broadcasts().contains("action_login_out_for_100earn"));
		LoginActivity login = follow();
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.act_login_edt_phone)).getText().toString());
		type(login, R.id.act_login_edt_pwd, "654321");
		login.findViewById(R.id.act_login_btn_ok).performClick();
		waitForFinish(login);
		assertTrue(app().isLogin);
	}

	@Test
	public void rebindPhoneThenLogInWithTheNewOne() throws Exception {
		logIn("13800000002", "123456");
		PersonalDataActivity data = open(PersonalDataActivity.class);
		data.findViewById(R.id.act_personal_data_rl_phone_item).performClick();
		ShowBindInfoModelActivity show = follow();
		waitForText(show, "手机号：13800000002");
		show.findViewById(R.id.act_show_bind_model_btn_change).performClick();
		BindMobilePhoneActivity bind = follow();
		type(bind, R.id.act_bind_mobile_phone_edt_phone, "13900000003");
		type(bind, R.id.act_bind_mobile_phone_edt_code, askCode(bind.findViewById(R.id.act_bind_mobile_phone_btn_code), "13900000003"));
		bind.findViewById(R.id.act_bind_mobile_phone_btn_ok).performClick();
		waitForFinish(bind);
		assertFalse(app().isLogin);
		LoginActivity login = follow();
		// After a phone rebind the login screen opens with an empty phone field, unlike after a
		// password change. The new number and the old password then log in.
		assertEquals("", ((EditText) login.findViewById(R.id.act_login_edt_phone)).getText().toString());
		type(login, R.id.act_login_edt_phone, "13900000003");
		type(login, R.id.act_login_edt_pwd, "123456");
		login.findViewById(R.id.act_login_btn_ok).performClick();
		waitForFinish(login);
		assertEquals("13900000003", app().userInfo.phone);
	}

	@Test
	public void logOutFromSettingsAfterTheConfirm() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = mineTab();
		// The not-logged-in row exists but is not shown while a user is logged in.
		assertFalse(main.findViewById(R.id.frag_tab_i_rl_not_login).isShown());
		main.findViewById(R.id.frag_tab_i_tv_setting).performClick();
		SettingActivity setting = follow();
		setting.findViewById(R.id.act_setting_btn_logout).performClick();
		// Logout happens only after the prompt dialog's OK. The preference is then read with
		// default true, so a missing key fails as well as a true one.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertTrue(setting.isFinishing());
		assertFalse(app().isLogin);
		assertFalse(SharedPrefs.make(app()).getBooleanData("isLogin", true));
		// The Mine tab updates only after pending main-looper messages run, so the looper is idled
		// before checking that the row is shown again.
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.frag_tab_i_rl_not_login).isShown());
	}

	@Test
	public void logOutFromAWebPage() throws Exception {
		logIn("13800000000", "123456");
		APPWebActivity web = open(new Intent(app(), APPWebActivity.class).putExtra("link", server.url() + "/"));
		WebView view = (WebView) web.findViewById(R.id.activity_main_webview);
		// Hands the app's logout URL straight to the page client, as a page link would. True means
		// the WebView does not load it, and the app shows a confirm prompt instead.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "jkyprotocol://user/logout"));
		// Counts the server's logouts before confirming, so only the request caused by this
		// confirm is checked.
		int before = server.logouts().size();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertFalse(app().isLogin);
		assertNull(app().userInfo.uid);
		// The saved user info is emptied. The default "x" makes a missing key fail as well as a
		// leftover value.
		assertEquals("", SharedPrefs.make(app()).getStringData("UserInfo", "x"));
		assertTrue(broadcasts().contains("action_login_out_for_100earn"));
		// The server heard it, with the uid from before the user was cleared.
		waitFor(() -> server.logouts().size() > before && "1".equals(server.logouts().get(before)));
	}
}
