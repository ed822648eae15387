/*
 * Calls the Alipay and WeChat pay wrappers the way the web pages' handlers do and records their
 * replies. Alipay answers through Handler messages; WeChat answers by starting WXPayEntryActivity,
 * which then broadcasts a flag. AlipayResult parsing is checked on its own against fixed reply
 * strings. The After hook resets WeChat.setInstalled, because that flag is static and shared by
 * all tests.
 */
package com.ixvivel.earn100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvivel.earn100.utils.alipay.AliPayClient;
import com.ixvivel.earn100.utils.alipay.AlipayResult;
import com.ixvivel.earn100.wxapi.WXPayEntryActivity;
import com.ixvivel.earn100.wxapi.WeChatPayHelper;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The pay wrappers as the web pages' pay handlers call them; the stand-ins answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@After
	public void uninstallWeChat() {
		WeChat.setInstalled(false);
	}

	@Test
	public void alipayResultReadsTheStatus() {
		// The status is the text inside resultStatus={...}; braces nested in result don't disturb
		// it, and toString gives back the raw reply unchanged.
		assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={out_trade_no=\"1\"}").getResultStatus());
		AlipayResult nested = new AlipayResult("resultStatus={4000};memo={failed};result={{\"a\":{\"b\":1}}}");
		assertEquals("4000", nested.getResultStatus());
		assertEquals("resultStatus={4000};memo={failed};result={{\"a\":{\"b\":1}}}", nested.toString());
		// A reply without the field, or null, yields a null status rather than an exception.
		assertNull(new AlipayResult("not a reply").getResultStatus());
		assertNull(new AlipayResult(null).getResultStatus());
	}

	@Test
	public void alipayAnswersUnpaidThroughTheHandler() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the looper recycles the original after handleMessage
				// returns, which would clear what and obj.
				messages.add(Message.obtain(msg));
			}
		};
		AliPayClient.getInstance(activity).pay("T1", "subject", "body", "0.01", "http://127.0.0.1/notify", handler);
		// The pay replies from another thread, so the loop sleeps and drains the main looper until
		// two messages arrive or 10 seconds pass. If it times out, get(0) or get(1) throws.
		long deadline = System.currentTimeMillis() + 10000;
		while (messages.size() < 2 && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Message 11 comes first and carries false; message 10 follows with the raw reply, whose
		// status must be anything but 9000.
		assertEquals(11, messages.get(0).what);
		assertEquals(false, messages.get(0).obj);
		assertEquals(10, messages.get(1).what);
		assertNotEquals("9000", new AlipayResult((String) messages.get(1).obj).getResultStatus());
	}

	@Test
	public void wechatPayCannotStartWithoutWeChatAndAnswersUnpaidWithIt() {
		Application app = RuntimeEnvironment.getApplication();
		// Without WeChat installed, wxPay returns false and starts no activity.
		assertFalse(WeChatPayHelper.getInstance(app).wxPay("T2", "1700000000"));
		assertNull(shadowOf(app).getNextStartedActivity());

		WeChat.setInstalled(true);
		final List<Integer> flags = new ArrayList<>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				flags.add(intent.getIntExtra("flag", 0));
			}
		}, new IntentFilter("intent_action_weixin_pay"));
		// With WeChat installed, wxPay returns true and starts WXPayEntryActivity. Building that
		// activity from the started intent sends the reply broadcast. A non-zero flag also proves
		// the extra was set, since getIntExtra falls back to 0.
		assertTrue(WeChatPayHelper.getInstance(app).wxPay("T2", "1700000000"));
		Intent answer = shadowOf(app).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		ShadowLooper.idleMainLooper();
		assertEquals(1, flags.size());
		assertNotEquals(0, (int) flags.get(0));
	}
}
