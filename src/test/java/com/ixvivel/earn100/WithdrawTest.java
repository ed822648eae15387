/*
 * Goes from the income tab's withdraw button to the Alipay or WeChat withdraw screen, picks an
 * amount, confirms, and checks the toast, the screen closing and the refreshed balance. Each test
 * chains withdraw, pick and confirm in that order. Each logs in as a different seeded user, since
 * withdrawals change balances on the server. The After hook resets the static WeChat-installed
 * flag.
 */
package com.ixvivel.earn100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ixvivel.http.HttpClient;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * Withdraw from the income tab to Alipay or WeChat (seeded users 1 to 3 each take one case).
 */
public class WithdrawTest extends AppTest {

	@After
	public void reset() throws Exception {
		WeChat.setInstalled(false);
	}

	/** The withdraw screen for the way at this place of the income tab's choice (WeChat, Alipay). */
	static Activity withdraw(MainActivity main, int way) throws Exception {
		main.findViewById(R.id.act_main_tab_income).performClick();
		waitForText(main, "账户余额");
		main.findViewById(R.id.adapter_income_info_btn_withdraw).performClick();
		// The choice dialog's item order fixes the way argument: 0 is WeChat, 1 is Alipay.
		assertEquals(Arrays.asList("微信红包", "支付宝"), Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		Activity screen = follow();
		waitForText(screen, "提现到");
		return screen;
	}

	static void pick(Activity screen, int id, int item) {
		screen.findViewById(id).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Asks to withdraw and confirms; the confirm dialog's texts. */
	static List<String> confirm(Activity screen, int button) {
		screen.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The texts are read before OK is pressed, while this dialog is still the latest one.
		List<String> shown = texts(dialog.getWindow().getDecorView());
		dialog.findViewById(R.id.dialog_withdraw_btn_ok).performClick();
		return shown;
	}

	@Test
	public void alipayWithdrawLowersTheBalanceAndClosesTheScreen() throws Exception {
		logIn("13800000000", "123456");
		MainActivity main = TabsTest.main();
		final Activity screen = withdraw(main, 1);
		waitForText(screen, "xiaoming@example.com");
		// The first amount is 10, shown in the confirm text, and it takes the balance from 25.50
		// to 15.50.
		pick(screen, R.id.frag_alipay_withdraw_rl_select_money, 0);
		assertTrue(confirm(screen, R.id.frag_alipay_withdraw_btn).containsAll(Arrays.asList("10元", "支付宝", "(xiaoming@example.com)")));
		waitFor(() -> screen.isFinishing());
		assertEquals("提现申请已提交，1-3个工作日到账", TabsTest.toast());
		// The withdraw broadcast refreshed the income tab.
		waitForText(main, "15.50");
	}

	@Test
	public void firstWechatCashOutNeedsTheSmsCode() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = TabsTest.main();
		final Activity screen = withdraw(main, 0);
		waitForText(screen, "lili_wx");
		pick(screen, R.id.frag_wechat_withdraw_rl_select_money, 0);
		screen.findViewById(R.id.frag_wechat_withdraw_btn).performClick();
		assertEquals("验证码不能为空", TabsTest.toast());
		screen.findViewById(R.id.frag_wechat_withdraw_btn_code).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		// The code must be in the server's outbox and no HTTP call may be running, so its reply
		// has been handled before the code is typed.
		waitFor(() -> server.outbox("13800000001", "sms") != null
				&& HttpClient.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
		ShadowLooper.idleMainLooper();
		((EditText) screen.findViewById(R.id.frag_wechat_withdraw_edt_code)).setText(server.outbox("13800000001", "sms"));
		// The first WeChat withdrawal offers the 1 yuan amount, and the confirm dialog says it is
		// allowed only once.
		assertTrue(confirm(screen, R.id.frag_wechat_withdraw_btn).contains("1元提现仅限首次"));
		waitFor(() -> screen.isFinishing());
		waitForText(main, "2.20");
	}

	@Test
	public void refusedWithdrawShowsTheServersReason() throws Exception {
		logIn("13800000002", "123456");
		Activity screen = withdraw(TabsTest.main(), 1);
		((EditText) screen.findViewById(R.id.frag_alipay_withdraw_edt_alipay_account)).setText("aq@example.com");
		((EditText) screen.findViewById(R.id.frag_alipay_withdraw_edt_alipay_name)).setText("阿强");
		((EditText) screen.findViewById(R.id.frag_alipay_withdraw_edt_code)).setText("000000");
		pick(screen, R.id.frag_alipay_withdraw_rl_select_money, 0);
		assertTrue(confirm(screen, R.id.frag_alipay_withdraw_btn).contains("(aq@example.com)"));
		// The server's refusal reason is shown as a toast, and the screen stays open.
		waitFor(() -> "余额不足".equals(TabsTest.toast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void wechatIsBoundFromTheWithdrawScreen() throws Exception {
		WeChat.setInstalled(true);
		logIn("13800000000", "123456");
		Activity screen = withdraw(TabsTest.main(), 0);
		waitForText(screen, "请先绑定微信");
		// The change button starts the WeChat entry activity; it finishes by itself, and its
		// answer binds the account shown on the screen.
		screen.findViewById(R.id.frag_wechat_withdraw_btn_change).performClick();
		final Activity entry = follow();
		waitFor(() -> entry.isFinishing());
		// WeChat's answer bound the account; the stored user now says so.
		waitForText(screen, "微信红包提现");
		waitForText(screen, "小明");
	}
}
