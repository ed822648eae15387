/*
 * Exercises sharing from APPWebActivity. A page sends a share or show_share_btn command through
 * WebTest's helpers, and the share dialog lists the channels named in the command. Each tap is
 * then followed to the activity, clipboard text or download it produces. share builds the
 * command's URL-encoded JSON, pick taps a channel by grid position, next waits for the page's next
 * activity start, and broadcast looks for a sent action. Which channels work depends on the
 * installed-app and sign-in switches, which @After resets after every test.
 */
package com.ixvivel.earn100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.service.GetCommonSettingService;
import com.ixvivel.earn100.service.UpdateService;
import com.ixvivel.earn100.share.ShareInfo;
import com.ixvivel.earn100.share.WXShareUnitActivity;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.share.qq.QQShareActivity;
import com.ixvivel.libs.share.sina.WBShareActivity;
import com.sina.weibo.sdk.Weibo;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Sharing from a web page: the page's share commands, the share dialog's every channel through
 * the stand-ins, and a successful share's reward.
 */
public class ShareTest extends AppTest {

	@After
	public void resetStandIns() {
		// Runs even when a test fails, so a dialog, a WeChat install or a Weibo sign-in left
		// behind does not reach the next test.
		DialogHelper.cancelDialog();
		WeChat.setInstalled(false);
		Weibo.signIn(null, null);
	}

	/** The page's share command for article 101 offering the channels. */
	static String share(String channels, String callbackType) throws Exception {
		// The true argument keeps keys in insertion order, so the encoded command always has the
		// same text.
		JSONObject json = new JSONObject(true);
		json.put("code", "success");
		json.put("id", "101");
		// channels is a colon-separated list of channel numbers, such as "3:4:5:6"; the dialog
		// shows one cell per number.
		json.put("share", channels);
		json.put("link", server.url() + "/article/101");
		// The token is appended to the link, so the shared address is the link followed by
		// ?share_uid=1.
		json.put("token", "?share_uid=1");
		// callback_type decides who hears of a success: with "all" the page gets share_success()
		// and the app a broadcast, while "nocall" only broadcasts.
		json.put("callback_type", callbackType);
		json.put("content_type", "article");
		json.put("account", 1);
		json.put("title", "每天喝八杯水有必要吗");
		json.put("intro", "喝水的学问");
		json.put("image", server.url() + "/img/s101.png");
		json.put("imageurls", Arrays.asList(server.url() + "/img/g1.png", server.url() + "/img/g2.png"));
		// URL-encoded so the JSON can follow "share?" inside a jkyprotocol URL.
		return URLEncoder.encode(json.toJSONString(), "utf-8");
	}

	/** Taps a channel of the share dialog that is showing. */
	static void pick(int position) {
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_selector_gv_selector);
		// Fires the grid's item click for that position without passing a view.
		grid.performItemClick(null, position, 0);
	}

	static Intent next(Activity activity) throws Exception {
		final Activity from = activity;
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls this activity's own started-activity queue rather than the application's,
				// so only starts made from it count; each poll consumes one entry.
				next[0] = shadowOf(from).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	static boolean broadcast(String action) {
		// Matches on the action alone, across every broadcast sent during the test.
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aSharedPageRewardsTheUser() throws Exception {
		logIn("13800000000", "123456");
		final APPWebActivity web = WebTest.openPage(server.url() + "/article/101", "");
		WebTest.installQq();
		WebTest.go(web, WebTest.CMD + "share?" + share("3:4:5:6", "all"));
		// With QQ installed, the four numbers in 3:4:5:6 give four cells.
		assertEquals(4, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_selector_gv_selector)).getCount());
		pick(0);
		Intent qq = next(web);
		assertEquals(QQShareActivity.class.getName(), qq.getComponent().getClassName());
		// Cell 0 opens QQShareActivity with shareFlag 0 and the link with its token appended.
		assertEquals(0, qq.getIntExtra("shareFlag", -1));
		assertEquals(server.url() + "/article/101?share_uid=1", qq.getStringExtra("url"));
		QQShareActivity qqShare = Robolectric.buildActivity(QQShareActivity.class, qq).setup().get();
		// QQShareActivity hands the share on to the QQ app for a result; returning RESULT_OK
		// completes the share.
		ShadowActivity.IntentForResult sent = shadowOf(qqShare).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", sent.intent.getComponent().getPackageName());
		shadowOf(qqShare).receiveResult(sent.intent, Activity.RESULT_OK, null);

		// "all": the page hears share_success(), the app the broadcast, the server the share.
		assertEquals("javascript: share_success()", WebTest.lastScript(web));
		assertTrue(broadcast("action_share_success_for_100earn"));
		// The reward popup appears after the share is reported, hence the wait; its text carries
		// the amount granted.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return web.sharePopup != null && web.sharePopup.isShowing();
			}
		});
		assertEquals("分享获得\n+0.2", ((TextView) web.sharePopup.getContentView().findViewById(R.id.layout_popupwindow_red_packet_tv)).getText().toString());
	}

	@Test
	public void weChatChannelsGoThroughTheShareHelperOrInstallIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The common settings carry the helper app's details (getFxq), which the WeChat channels
		// read; the test waits until they are loaded.
		Robolectric.buildService(GetCommonSettingService.class).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app().loginTipConfig.getFxq() != null;
			}
		});
		APPWebActivity web = WebTest.openPage(server.url() + "/article/101", "");
		WebTest.go(web, WebTest.CMD + "share?" + share("1:2", "js"));
		pick(1);
		Intent unit = next(web);
		// Cell 1 of "1:2" goes to WXShareUnitActivity with ShareInfo flag 1.
		assertEquals(1, ((ShareInfo) unit.getSerializableExtra("share")).flag);
		WXShareUnitActivity helper = open(unit);
		// With the helper app not installed, the screen offers to download it instead of sharing.
		assertEquals("[未安装100助手，下载安装100助手才能分享, 以后再说, 下载安装]", WebTest.dialogTexts().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		Intent download = shadowOf(app()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		// Confirming starts UpdateService for the helper's APK, saved under the helper's package
		// name plus ".apk", and the helper screen finishes.
		assertEquals(server.url() + "/download/fxq.apk", download.getStringExtra("requestUrl"));
		assertEquals("com.example.fxq.apk", download.getStringExtra("saveName"));
		assertTrue(helper.isFinishing());

		PackageInfo fxq = new PackageInfo();
		fxq.packageName = "com.example.fxq";
		// Installing a package named com.example.fxq makes the helper present for the second
		// attempt.
		shadowOf(app().getPackageManager()).installPackage(fxq);
		WebTest.go(web, WebTest.CMD + "share?" + share("1:2", "js"));
		pick(0);
		helper = open(next(web));
		ShadowActivity.IntentForResult toHelper = shadowOf(helper).getNextStartedActivityForResult();
		// This time the helper screen starts the helper app's ShareActivity for a result, with
		// flag 0 and the configured app id, and finishes once the result comes back.
		assertEquals("com.example.fxq.ShareActivity", toHelper.intent.getComponent().getClassName());
		assertEquals(0, toHelper.intent.getIntExtra("flag", -1));
		assertEquals("YOUR_FXQ_APP_ID", toHelper.intent.getStringExtra("appid"));
		shadowOf(helper).receiveResult(toHelper.intent, Activity.RESULT_OK, null);
		assertTrue(helper.isFinishing());
	}

	@Test
	public void weiboCopyHelpBrowserAndSystemChannels() throws Exception {
		// Weibo is signed in before the page opens; the check below expects WBShareActivity to
		// finish as soon as it is set up.
		Weibo.signIn("wb1", "微博用户");
		APPWebActivity web = WebTest.openPage(server.url() + "/article/101", "");
		// The page shows the title bar's share button; tapping it offers the channels.
		WebTest.go(web, WebTest.CMD + "show_share_btn?" + share("5:6:7:8:11", "nocall"));
		web.findViewById(R.id.title_iv_right).performClick();
		// For 5:6:7:8:11 the cells are, in order: Weibo, copy link, help page, browser and system
		// share. The title button reopens the dialog before each pick.
		pick(0);
		Intent weibo = next(web);
		assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals(server.url() + "/article/101?share_uid=1", weibo.getStringExtra("actionUrl"));
		assertTrue(Robolectric.buildActivity(WBShareActivity.class, weibo).setup().get().isFinishing());
		// "nocall": only the broadcast tells of the share.
		assertTrue(broadcast("action_share_success_for_100earn"));
		// String.valueOf turns a null last URL into "null", so the check also passes when no
		// script was loaded.
		assertFalse(String.valueOf(WebTest.lastScript(web)).contains("share_success"));

		web.findViewById(R.id.title_iv_right).performClick();
		pick(1);
		// Copying puts the link, with its token, on the clipboard.
		assertEquals(server.url() + "/article/101?share_uid=1",
				((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		web.findViewById(R.id.title_iv_right).performClick();
		pick(2);
		Intent help = next(web);
		assertEquals(server.url() + "/statement/help_wechat", help.getStringExtra("link"));
		web.findViewById(R.id.title_iv_right).performClick();
		pick(3);
		Intent browser = next(web);
		// The browser channel sends ACTION_VIEW with the full link as its data.
		assertEquals(Intent.ACTION_VIEW + " " + server.url() + "/article/101?share_uid=1", browser.getAction() + " " + browser.getDataString());
		web.findViewById(R.id.title_iv_right).performClick();
		pick(4);
		Intent system = next(web);
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", system.getComponent().getClassName());
		// The system channel targets WeChat's share screen and puts the link at the end of the
		// text.
		assertTrue(system.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.url() + "/article/101?share_uid=1"));
		// A secure link reaches Weibo as it is.
		WebTest.go(web, WebTest.CMD + "show_share_btn?" + share("5", "nocall").replace("link%22%3A%22http", "link%22%3A%22https"));
		web.findViewById(R.id.title_iv_right).performClick();
		pick(0);
		// The Weibo actionUrl keeps https rather than turning it back into the http link used
		// before.
		assertEquals(server.url().replace("http", "https") + "/article/101?share_uid=1", next(web).getStringExtra("actionUrl"));
	}

	@Test
	public void imageChannelsDownloadThePicturesForWeChat() throws Exception {
		APPWebActivity web = WebTest.openPage(server.url() + "/article/101", "");
		WebTest.go(web, WebTest.CMD + "share?" + share("9:10", "js"));
		pick(0);
		// Channels 9 and 10 first ask to download the goods pictures.
		assertTrue(WebTest.dialogTexts().contains("下载商品图片到手机，去微信发朋友圈赚高额佣金"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		// Without WeChat the pictures stay in the album.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return WebTest.dialogTexts().contains("商品图片已保存到相册，请启动微信选择图片发送给好友");
			}
		});
		// The second picture, g2.png, is saved in the share folder under AppConstants.storageDir.
		assertTrue(new File(AppConstants.storageDir + "share/", "g2.png").exists());
		// Clears the saved-to-album dialog before the next share command.
		DialogHelper.cancelDialog();

		WeChat.setInstalled(true);
		WebTest.go(web, WebTest.CMD + "share?" + share("9:10", "js"));
		pick(1);
		Intent moments = next(web);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
		// With WeChat installed, cell 1 goes to the Moments screen with both pictures as
		// EXTRA_STREAM.
		assertEquals(2, moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		// The page's own wx_share: its pictures, with title, intro and link as the text.
		JSONObject goods = new JSONObject(true);
		goods.put("title", "不粘锅28cm");
		goods.put("intro", "返8.90");
		goods.put("link", server.url() + "/goods/701");
		goods.put("imageurls", Arrays.asList(server.url() + "/img/g701.png"));
		WebTest.go(web, WebTest.CMD + "wx_share?" + URLEncoder.encode(goods.toJSONString(), "utf-8"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		moments = next(web);
		// The Kdescription text is title, intro and link joined by single spaces, and the stream
		// holds the one picture listed.
		assertEquals("不粘锅28cm 返8.90 " + server.url() + "/goods/701", moments.getStringExtra("Kdescription"));
		assertEquals(1, moments.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}
}
