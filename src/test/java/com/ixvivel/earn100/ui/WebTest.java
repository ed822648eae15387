package com.ixvivel.earn100.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;

import com.ixvivel.earn100.AppTest;
import com.ixvivel.earn100.MainActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.ui.account.RegisterActivity;
import com.ixvivel.earn100.ui.message.CustomerServiceActivity;
import com.ixvivel.earn100.ui.mine.SettingActivity;
import com.ixvivel.earn100.wxapi.WXPayEntryActivity;
import com.ixvivel.libs.device.DialogHelper;
import com.tencent.mm.WeChat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * In-app web pages (APPWebActivity, the Sell tab's WebViewFragment, the big-image viewer) and
 * pay from a page, driven as a page would: the clients' callbacks and the jkyjs bridge called
 * directly, since Robolectric's WebView runs no page.
 */
public class WebTest extends AppTest {

	/**
	 * Scheme of the page-to-app commands. A command is CMD plus a path such as share? or back_all,
	 * and go hands it to the page's WebViewClient.
	 */
	static final String CMD = "jkyprotocol://";

	@After
	public void closeDialogsAndUninstallWeChat() {
		// Runs even after a failed assertion, so no dialog stays open and WeChat is not left
		// installed for the next test.
		DialogHelper.cancelDialog();
		WeChat.setInstalled(false);
	}

	/** A web page as every screen opens one: ActivityNavigator.toAppWebview. */
	static APPWebActivity openPage(String link, String title) throws Exception {
		// A bare Activity is the caller, so the path under test is toAppWebview itself; follow,
		// from AppTest, returns the APPWebActivity it started.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.toAppWebview(host, link, title);
		return follow();
	}

	static WebViewClient client(APPWebActivity web) {
		return shadowOf(web.webView).getWebViewClient();
	}

	static WebChromeClient chrome(APPWebActivity web) {
		return shadowOf(web.webView).getWebChromeClient();
	}

	/** The page following a link: false when the WebView loads it itself. */
	static boolean go(APPWebActivity web, String url) {
		// True means the app took the URL over. Idling the main looper afterwards runs any work
		// the handler posted, such as showing a dialog.
		boolean handled = client(web).shouldOverrideUrlLoading(web.webView, url);
		ShadowLooper.idleMainLooper();
		return handled;
	}

	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Reports an explicit start by its class name and an implicit one by its action; returns
		// null when nothing was started.
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
	}

	static List<String> dialogTexts() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	static String toast() {
		// Returns an empty string when no toast has been shown; otherwise the text in the app's
		// custom toast layout.
		return ShadowToast.getLatestToast() == null ? ""
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.supertoast_text)).getText().toString();
	}

	static String lastScript(APPWebActivity web) {
		// Scripts sent to the page arrive through loadUrl as javascript: URLs, so the last loaded
		// URL is the last script.
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	public static void installQq() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app().getPackageManager()).installPackage(qq);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = qq.packageName;
		main.activityInfo.name = qq.packageName + ".Main";
		// Besides the package itself, a launcher activity is registered so a query for QQ's launch
		// intent resolves.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(qq.packageName), main);
	}

	@Test
	public void pageLoadsWithProgressTitleCookiesAndAgent() throws Exception {
		logIn("13800000000", "123456");
		String link = server.url() + "/income/apply_recode?uid=1";
		APPWebActivity web = openPage(link, "提现记录");
		assertEquals(link, shadowOf(web.webView).getLastLoadedUrl());
		// The user agent must carry the app's suffix, and the cookie store must hold the session,
		// version and channel cookies for the site's domain.
		assertTrue(web.webView.getSettings().getUserAgentString().contains(" zhjky_100zhuan_1 safari webkit"));
		String cookies = CookieManager.getInstance().getCookie(".120.net");
		assertTrue(cookies, cookies.contains("zhuan_baseinfo=b1f2e3d4") && cookies.contains("app_version=1") && cookies.contains("app_channel="));

		// onPageStarted shows the progress bar and the loading title; a progress of 100 hides the
		// bar again.
		client(web).onPageStarted(web.webView, link, null);
		assertEquals(View.VISIBLE, web.progressView.getVisibility());
		waitForText(web, "加载中...");
		chrome(web).onProgressChanged(web.webView, 100);
		assertEquals(View.GONE, web.progressView.getVisibility());
		chrome(web).onReceivedTitle(web.webView, "提现记录");
		waitForText(web, "提现记录");
		// The page opened as "提现记录" offers customer service in its title bar.
		client(web).onPageFinished(web.webView, link);
		assertEquals(View.VISIBLE, web.findViewById(R.id.title_iv_right).getVisibility());
		web.findViewById(R.id.title_iv_right).performClick();
		assertEquals(CustomerServiceActivity.class.getName(), started(web));
	}

	@Test
	public void timeoutShowsTheErrorViewAndRetryReloads() throws Exception {
		String link = server.url() + "/statement/gl";
		APPWebActivity web = openPage(link, "新手学堂");
		client(web).onPageStarted(web.webView, link, null);
		// The load timeout is 30 s from onPageStarted. After 29 s of idling the error view is
		// still hidden; one more second shows it and hides the WebView.
		ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
		assertEquals(View.GONE, web.errorLayout.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, web.errorLayout.getVisibility());
		assertEquals(View.GONE, web.webView.getVisibility());

		// The retry button reloads the page once.
		web.findViewById(R.id.act_webview_error_btn).performClick();
		assertEquals(1, shadowOf(web.webView).getReloadInvocations());
		client(web).onPageStarted(web.webView, link, null);
		// Progress reported before the 30 s are up keeps the timeout from firing, so a further 30
		// s still leaves the page showing.
		chrome(web).onProgressChanged(web.webView, 70);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(View.GONE, web.errorLayout.getVisibility());
		assertEquals(View.VISIBLE, web.webView.getVisibility());

		// A reported error shows the error view at once, without waiting for the timeout.
		client(web).onReceivedError(web.webView, -2, "net::ERR", link);
		assertEquals(View.VISIBLE, web.errorLayout.getVisibility());
	}

	@Test
	public void backWalksTheHistoryThenCloses() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		shadowOf(web.webView).pushEntryToHistory(server.url() + "/statement/gl");
		shadowOf(web.webView).pushEntryToHistory(server.url() + "/statement/about");
		// With two history entries, back steps back in the WebView instead of finishing the
		// screen.
		web.onBackPressed();
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// back_1 is taken over by the app and closes the screen here.
		assertTrue(go(web, CMD + "back_1"));
		assertTrue(web.isFinishing());

		web = openPage(server.url() + "/statement/gl", "");
		shadowOf(web.webView).pushEntryToHistory(server.url() + "/statement/gl");
		shadowOf(web.webView).pushEntryToHistory(server.url() + "/statement/about");
		// back_all closes the screen even though history is left.
		go(web, CMD + "back_all");
		assertTrue(web.isFinishing());
	}

	@Test
	public void pageDialogsAnswerThePage() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		// The receiver ignores completion; each result is checked through getResult instead.
		JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
			@Override
			public void onJsResultComplete(JsResult result) {
			}
		};
		JsResult alert = new JsResult(receiver);
		// An alert's message is URL-encoded JSON, with msg as the text and btn as the button
		// label. Pressing OK answers true.
		assertTrue(chrome(web).onJsAlert(web.webView, "", URLEncoder.encode("{\"msg\":\"已保存\",\"btn\":\"知道了\"}", "utf-8"), alert));
		assertEquals("[已保存, 知道了]", dialogTexts().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertTrue(alert.getResult());

		JsResult confirm = new JsResult(receiver);
		// A confirm lists msg, then btn_cancel, then btn_ok; cancelling the dialog answers false.
		chrome(web).onJsConfirm(web.webView, "", URLEncoder.encode("{\"msg\":\"删除吗\",\"btn_ok\":\"删除\",\"btn_cancel\":\"不了\"}", "utf-8"), confirm);
		assertEquals("[删除吗, 不了, 删除]", dialogTexts().toString());
		ShadowDialog.getLatestDialog().cancel();
		assertFalse(confirm.getResult());

		JsPromptResult prompt = new JsPromptResult(receiver);
		chrome(web).onJsPrompt(web.webView, "", "昵称", "小明", prompt);
		// A prompt opens a system AlertDialog whose view is an EditText seeded with the default
		// value. The text typed there becomes the result once the positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("小红");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("小红", prompt.getStringResult());

		// The page gets the location only when the user allows it.
		final List<Boolean> allowed = new ArrayList<>();
		GeolocationPermissions.Callback location = new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				allowed.add(allow);
			}
		};
		chrome(web).onGeolocationPermissionsShowPrompt(server.url(), location);
		// The callback gets no answer until a button is pressed. The first prompt is refused and
		// the second allowed, giving false then true.
		assertTrue(allowed.isEmpty());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		chrome(web).onGeolocationPermissionsShowPrompt(server.url(), location);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("[false, true]", allowed.toString());
	}

	/** The page's file input: the picker's cancel answers empty; a gallery photo comes back resized. */
	@Test
	@Config(shadows = ParseResult.class)
	public void fileChooserAnswersEmptyOrWithThePickedPhoto() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		final List<Uri[]> files = new ArrayList<>();
		ValueCallback<Uri[]> input = new ValueCallback<Uri[]>() {
			@Override
			public void onReceiveValue(Uri[] value) {
				files.add(value);
			}
		};
		// An image input offers camera, gallery and cancel; cancelling answers the callback with
		// null.
		assertTrue(chrome(web).onShowFileChooser(web.webView, input, new Accept("image/*")));
		assertEquals("[拍照, 选取本地图片, 取消]", dialogTexts().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_cancle).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, files.size());
		assertNull(files.get(0));

		chrome(web).onShowFileChooser(web.webView, input, new Accept("image/*"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_photos).performClick();
		ShadowLooper.idleMainLooper();
		// The gallery choice starts ACTION_PICK for a result, and nothing reaches the page until
		// that result comes back.
		ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, files.size());
		File photo = new File(web.getCacheDir(), "photo.jpg");
		photo.createNewFile();
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(2, files.size());
		// The picked image is answered as the resized copy upload_image_cache_small.jpg in
		// AppConstants.storageDir, not as the picked file.
		assertEquals(new File(AppConstants.storageDir, "upload_image_cache_small.jpg").getPath(), files.get(1)[0].getPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		chrome(web).onShowFileChooser(web.webView, input, new Accept("video/*"));
		assertEquals("[录像, 选取本地视频, 取消]", dialogTexts().toString());
		// For video, the camera button starts a recording; a cancelled recording answers null, the
		// third value received.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_camera).performClick();
		ShadowLooper.idleMainLooper();
		pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, pick.intent.getAction());
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertNull(files.get(2));
		// A video picked from a file, with no media row, is the one the page receives.
		chrome(web).onShowFileChooser(web.webView, input, new Accept("video/*"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_for_getpic_btn_photos).performClick();
		ShadowLooper.idleMainLooper();
		File video = new File(web.getCacheDir(), "clip.mp4");
		// clip.mp4 is never created; only its Uri is handed back.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		assertEquals(video.getPath(), files.get(3)[0].getPath());
	}

	@Test
	public void accountCommandsLogInRegisterAndLogOut() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		String goal = server.url() + "/statement/about";
		// goal_url is URL-encoded so its own characters stay inside the parameter. After a
		// successful login the page loads the goal.
		assertTrue(go(web, CMD + "user/login?goal_url=" + URLEncoder.encode(goal, "utf-8")));
		ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals(goal, shadowOf(web.webView).getLastLoadedUrl());

		go(web, CMD + "user/register");
		assertEquals(RegisterActivity.class.getName(), started(web));

		go(web, CMD + "user/logout");
		// Logout asks first. Confirming clears isLogin and broadcasts the logout action.
		assertEquals("[确定退出当前账号吗？, 取消, 确定]", dialogTexts().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_btn_ok).performClick();
		assertFalse(app().isLogin);
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertTrue(sent.toString(), sent.toString().contains("action_login_out_for_100earn"));
	}

	@Test
	public void appCommandsOpenScreensCopyDialAndText() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		go(web, CMD + "kefu");
		assertEquals(CustomerServiceActivity.class.getName(), started(web));
		// clipboard? copies everything after the question mark.
		go(web, CMD + "clipboard?M8A1");
		assertEquals("M8A1", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

		// specified_action takes package=Class, then &name=value=Type extras, so here from becomes
		// the String "web" and n the Int 3.
		go(web, CMD + "specified_action?com.ixvivel.earn100=" + SettingActivity.class.getName() + "&from=web=String&n=3=Int");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("web", next.getStringExtra("from"));
		assertEquals(3, next.getIntExtra("n", 0));
		// A page naming another app's screen stays inside this app.
		go(web, CMD + "specified_action?com.android.settings=com.android.settings.Settings");
		// Only the package of the start is checked here, not its class.
		assertEquals(app().getPackageName(), shadowOf(web).getNextStartedActivity().getComponent().getPackageName());
		// Logged out (SharedPrefs keeps one store for the whole run, so a login may linger),
		// need_login asks for the login first and opens the screen after it.
		app().isLogin = false;
		// With no package given, the class name alone is enough. need_login=true=Bool makes the
		// screen wait for LoginActivity, and the extra is still passed on to it.
		go(web, CMD + "specified_action?" + SettingActivity.class.getName() + "&need_login=true=Bool");
		ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(web).receiveResult(login.intent, Activity.RESULT_OK, null);
		next = shadowOf(web).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("need_login", false));

		// tel: becomes ACTION_DIAL and sms: becomes ACTION_SENDTO with the scheme rewritten to
		// smsto:. mqqapi goes out as ACTION_VIEW, and a plain http link returns false and stays in
		// the WebView.
		assertTrue(go(web, "tel:10086"));
		next = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:10086", next.getAction() + " " + next.getData());
		assertTrue(go(web, "sms:10086"));
		next = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:10086", next.getAction() + " " + next.getData());
		assertTrue(go(web, "mqqapi://card"));
		assertEquals(Intent.ACTION_VIEW, started(web));
		assertFalse(go(web, server.url() + "/statement/about"));
		// A download the page starts goes to whichever app views its address.
		shadowOf(web.webView).getDownloadListener().onDownloadStart(server.url() + "/download/a.apk", "", "", "", 0);
		assertEquals(server.url() + "/download/a.apk", shadowOf(web).getNextStartedActivity().getDataString());
	}

	@Test
	public void bigImageViewerShowsAndSavesThePicture() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		// This https address is not reachable, so the cell stays in its loading state.
		go(web, CMD + "img_to_big?" + URLEncoder.encode("https://127.0.0.1:1/img/none.png", "utf-8"));
		Dialog viewer = ShadowDialog.getLatestDialog();
		// An https picture is fetched from the network, its loading circle shown meanwhile.
		Gallery gallery = (Gallery) viewer.findViewById(R.id.gallery);
		View cell = gallery.getAdapter().getView(0, null, gallery);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.gellary_item_loading).getVisibility());
		// btn_layout1 closes the viewer.
		viewer.findViewById(R.id.btn_layout1).performClick();
		assertFalse(viewer.isShowing());

		final String image = server.url() + "/img/big.png";
		go(web, CMD + "img_to_big?" + URLEncoder.encode(image, "utf-8"));
		viewer = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		// Once the picture has loaded, the viewer shows its counter, 1/1.
		assertTrue(texts(viewer.getWindow().getDecorView()).toString(), texts(viewer.getWindow().getDecorView()).contains("1/1"));
		gallery = (Gallery) viewer.findViewById(R.id.gallery);
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
		// A long press offers actions and item 0 saves. The saved name is the file name with .jpg
		// appended, big.png.jpg.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return toast().contains("图片已保存到相册：big.png.jpg");
			}
		});
	}

	@Test
	public void sellTabPageOpensItsLinksInTheWebScreen() throws Exception {
		// Labels cached from an earlier start, in another order: each page follows the server's new label.
		SharedPrefs.make(app()).setStringData("sellArticleClassLabel", "[{\"id\":\"2\",\"name\":\"专题\"},{\"id\":\"1\",\"name\":\"精选\"}]");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.act_main_tab_shell).performClick();
		final WebView[] page = new WebView[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The label page's WebView is added some time after the tab opens, so the test
				// polls the view tree for it.
				page[0] = find(main.getWindow().getDecorView());
				return page[0] != null;
			}
		});
		// The first label page shown loads the welfare activity page.
		assertEquals(server.url() + "/activity/welfare", shadowOf(page[0]).getLastLoadedUrl());
		String goods = server.url() + "/goods/701";
		// A link followed inside the Sell page is taken over and opened in APPWebActivity with the
		// link as its extra.
		assertTrue(shadowOf(page[0]).getWebViewClient().shouldOverrideUrlLoading(page[0], goods));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(APPWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(goods, next.getStringExtra("link"));
		waitForText(main, "不粘锅28cm");
		// A swipe across the pages leaves them where they are; the tabs choose the page.
		ViewPager pager = (ViewPager) main.findViewById(R.id.frag_sell_viewpager);
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			// Eleven events 10 ms apart move x from 300 down to 50, a 250-pixel left swipe; the
			// pager must still show item 0 afterwards.
			pager.onTouchEvent(MotionEvent.obtain(now, now + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 300 - i * 25, 200, 0));
		}
		ShadowLooper.idleMainLooper();
		assertEquals(0, pager.getCurrentItem());
	}

	/** The first WebView under the view, the label page's. */
	static WebView find(View view) {
		// Searches depth-first, children in index order, and returns the first WebView it meets,
		// or null when there is none.
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void payFromThePageAnswersUnpaid() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		APPWebActivity.JavaScriptInterfaceImage jkyjs = (APPWebActivity.JavaScriptInterfaceImage) shadowOf(web.webView).getJavascriptInterface("jkyjs");
		final APPWebActivity page = web;
		// pay_alipay's answer reaches the page as zfb_fail with the order id T1 and code 6001; the
		// test polls because the answer arrives later.
		jkyjs.pay_alipay("T1", "会员", "一个月", "0.01", server.url() + "/notify");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "javascript: zfb_fail('T1','6001')".equals(lastScript(page));
			}
		});

		// Without WeChat the payment cannot start and the page reloads.
		jkyjs.pay_wechat("T2", "1700000000");
		// Idling lets the reload run before the reload count is read.
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(web.webView).getReloadInvocations());
		WeChat.setInstalled(true);
		// With WeChat installed, the payment goes to WXPayEntryActivity. Setting that screen up
		// with no real response sends wzf_fail with code -2 for T3.
		jkyjs.pay_wechat("T3", "1700000000");
		ShadowLooper.idleMainLooper();
		Intent answer = shadowOf(app()).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("javascript: wzf_fail('T3','-2')", lastScript(web));
		// The pay result receiver is registered once, however many payments the page starts.
		assertEquals(1, shadowOf(app()).getReceiversForIntent(new Intent("intent_action_weixin_pay")).size());
	}

	@Test
	public void qqChatAndGroupReachQq() throws Exception {
		APPWebActivity web = openPage(server.url() + "/statement/gl", "");
		APPWebActivity.JavaScriptInterfaceImage jkyjs = (APPWebActivity.JavaScriptInterfaceImage) shadowOf(web.webView).getJavascriptInterface("jkyjs");
		jkyjs.openAppointedQQ("10001");
		ShadowLooper.idleMainLooper();
		// Without QQ installed, the chat command only shows a toast.
		assertTrue(toast().contains("您还未安装QQ客户端，无法咨询客服"));
		installQq();
		jkyjs.openAppointedQQ("10001");
		ShadowLooper.idleMainLooper();
		Intent chat = shadowOf(web).getNextStartedActivity();
		// With QQ installed, the chat opens the mqqwpa chat Uri for the given uin, and a group key
		// reaches a QQ activity as its group_key extra.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", chat.getDataString());
		jkyjs.openAppointedQQGroup("gk1");
		ShadowLooper.idleMainLooper();
		Intent group = shadowOf(web).getNextStartedActivity();
		assertEquals("com.tencent.mobileqq", group.getComponent().getPackageName());
		assertEquals("gk1", group.getStringExtra("group_key"));
	}

	/** The platform's reading of a chooser's result, which Robolectric's WebView lacks. */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static final class ParseResult {
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			return data == null ? null : new Uri[] { data.getData() };
		}
	}

	/** A page's file input asking for one type. */
	public static final class Accept extends WebChromeClient.FileChooserParams {
		private final String type;

		public Accept(String type) {
			this.type = type;
		}

		@Override
		public int getMode() {
			// Opens a single file.
			return MODE_OPEN;
		}

		@Override
		public String[] getAcceptTypes() {
			return new String[] { type };
		}

		@Override
		public boolean isCaptureEnabled() {
			// Only the accept type differs between inputs; capture stays off, and the title,
			// filename hint and intent are all null.
			return false;
		}

		@Override
		public CharSequence getTitle() {
			return null;
		}

		@Override
		public String getFilenameHint() {
			return null;
		}

		@Override
		public Intent createIntent() {
			return null;
		}
	}
}
