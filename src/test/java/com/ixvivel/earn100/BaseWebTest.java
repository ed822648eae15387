/*
 * Drives BaseWebActivity by calling its WebViewClient, WebChromeClient and JS bridge directly
 * instead of running page script. It then checks what the activity does in answer: the title, the
 * error layout, dialogs, the activities it starts and the javascript: URLs it loads back. open
 * builds the activity from its link and title extras. go passes a URL through
 * shouldOverrideUrlLoading and drains the main looper, so posted work lands before the asserts.
 * reset clears the dialog and WeChat state that each test may leave behind.
 */
package com.ixvivel.earn100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvivel.earn100.ui.WebTest;
import com.ixvivel.earn100.ui.message.CustomerServiceActivity;
import com.ixvivel.earn100.ui.mine.SettingActivity;
import com.ixvivel.earn100.wxapi.WXPayEntryActivity;
import com.ixvivel.libs.device.DialogHelper;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** BaseWebActivity, started with its own extras, works as the app's web screen does. */
public class BaseWebTest extends AppTest {

	@After
	public void reset() {
		// Both calls are static, so their state outlives a test; without them a dialog or the
		// installed flag from one test would carry into the next.
		DialogHelper.cancelDialog();
		WeChat.setInstalled(false);
	}

	static BaseWebActivity open(String link, String title) {
		// The title extra changes the page's controls: opened with the record title, the page
		// offers customer service in its title bar, while an empty title does not.
		Intent intent = new Intent(app(), BaseWebActivity.class).putExtra("web_extra_link", link).putExtra("web_extra_title", title);
		return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
	}

	static boolean go(BaseWebActivity web, String url) {
		// The override result is returned, but the tests here only look at its effects.
		boolean handled = shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, url);
		// Idling runs what the override posted, such as an activity start, before the test reads
		// getNextStartedActivity.
		ShadowLooper.idleMainLooper();
		return handled;
	}

	@Test
	public void pageRunsItsTitleTimeoutDialogsAndCommands() throws Exception {
		logIn("13800000000", "123456");
		String link = server.url() + "/income/apply_recode?uid=1";
		BaseWebActivity web = open(link, "提现记录");
		assertEquals(link, shadowOf(web.mWebView).getLastLoadedUrl());
		assertTrue(web.mWebView.getSettings().getUserAgentString().endsWith(" 100zhuan safari webkit;"));
		WebViewClient client = shadowOf(web.mWebView).getWebViewClient();
		WebChromeClient chrome = shadowOf(web.mWebView).getWebChromeClient();
		client.onPageStarted(web.mWebView, link, null);
		assertEquals("加载中...", web.mTitleText.getText().toString());
		// No onPageFinished has come by the time 30 seconds of looper time pass, so the activity's
		// timeout fires and shows the error layout.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, web.mErrorLayout.getVisibility());
		// Opened as "提现记录", the page offers customer service in its title bar.
		client.onPageFinished(web.mWebView, link);
		assertEquals(View.VISIBLE, web.mRightIcon.getVisibility());
		web.mRightIcon.performClick();
		assertEquals(CustomerServiceActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// The receiver does nothing; getResult() later tells whether the dialog confirmed the
		// alert.
		JsResult alert = new JsResult(new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
			}
		});
		// The alert message is URL-encoded JSON with the text and button label; the activity
		// decodes it into its prompt dialog, and OK confirms the JsResult.
		chrome.onJsAlert(web.mWebView, link, URLEncoder.encode("{\"msg\":\"已保存\",\"btn\":\"好\"}", "utf-8"), alert);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertTrue(alert.getResult());
		// Cancelling the picture dialog must deliver exactly one null to the chooser callback;
		// otherwise the WebView would keep waiting for a file.
		final List<Uri[]> files = new ArrayList<>();
		chrome.onShowFileChooser(web.mWebView, new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				files.add(value);
			}
		}, new WebTest.Accept("image/*"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_cancle).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, files.size());
		assertNull(files.get(0));

		// Logged in, need_login opens the screen at once.
		go(web, "jkyprotocol://specified_action?" + SettingActivity.class.getName() + "&need_login=true=Bool");
		assertEquals(SettingActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		web = open(server.url() + "/article/101", "");
		// The share field "6:8" names two targets, which is why the selector grid holds two items.
		go(web, "jkyprotocol://show_share_btn?" + URLEncoder.encode("{\"code\":\"success\",\"id\":\"101\",\"share\":\"6:8\",\"link\":\"" + link + "\"}", "utf-8"));
		web.mRightIcon.performClick();
		assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_selector_gv_selector)).getCount());
	}

	@Test
	public void payAnswersUnpaidAndASharePaysItsReward() throws Exception {
		logIn("13800000000", "123456");
		final BaseWebActivity web = open(server.url() + "/article/101", "");
		// The bridge is the object registered under "jkyjs", so its methods can be called as the
		// page would call them.
		BaseWebActivity.JsBridge jkyjs = (BaseWebActivity.JsBridge) shadowOf(web.mWebView).getJavascriptInterface("jkyjs");
		jkyjs.pay_alipay("T1", "会员", "一个月", "0.01", server.url() + "/notify");
		// The Alipay answer arrives asynchronously, as a javascript: zfb_fail call with the trade
		// number and status loaded into the WebView.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "javascript: zfb_fail('T1','6001')".equals(shadowOf(web.mWebView).getLastLoadedUrl());
			}
		});
		WeChat.setInstalled(true);
		// Each WeChat round starts WXPayEntryActivity, and building it delivers the reply. After
		// two rounds the last URL is T3's answer, and only one receiver remains, so a receiver
		// does not pile up per payment.
		for (String trade : new String[] { "T2", "T3" }) {
			jkyjs.pay_wechat(trade, "1700000000");
			ShadowLooper.idleMainLooper();
			Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
			ShadowLooper.idleMainLooper();
		}
		assertEquals("javascript: wzf_fail('T3','-2')", shadowOf(web.mWebView).getLastLoadedUrl());
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent("intent_action_weixin_pay")).size());

		go(web, "jkyprotocol://share?" + URLEncoder.encode("{\"code\":\"success\",\"id\":\"101\",\"share\":\"3\",\"callback_type\":\"all\","
				+ "\"content_type\":\"article\",\"link\":\"" + server.url() + "/article/101\"}", "utf-8"));
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_selector_gv_selector)).performItemClick(null, 0, 0);
		// Sending the share-success action by hand completes the share; the page is then told
		// through share_success() and the reward popup shows.
		app().sendBroadcast(new Intent("action_share_success_for_100earn"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return web.mRedPacketPopup != null && web.mRedPacketPopup.isShowing();
			}
		});
		assertEquals("javascript: share_success()", shadowOf(web.mWebView).getLastLoadedUrl());
		assertEquals("分享获得\n+0.2", ((TextView) web.mRedPacketPopup.getContentView().findViewById(R.id.layout_popupwindow_red_packet_tv)).getText().toString());
	}
}
