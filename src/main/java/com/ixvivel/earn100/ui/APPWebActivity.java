package com.ixvivel.earn100.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Response;

import com.alibaba.fastjson.JSONArray;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.config.StorageConfig;
import com.ixvivel.earn100.model.AppCredential;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.utils.EmulatorDetector;
import com.ixvivel.earn100.view.GeolocationPrompt;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.ChannelUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.ImageGalleryDialog;
import com.ixvivel.libs.device.ImageUtils;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.ScreenInfo;
import com.ixvivel.libs.device.StringUtils;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareCallback;
import com.ixvivel.libs.share.ShareConfig;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreate calls loadData, which creates webView and both clients, before
 * handleUrl or the first load. Helper classes such as WebLoadHandler and PayResultReceiver receive
 * the activity itself, which is why several fields and static helpers are package-visible.
 */
@Instrumented
public class APPWebActivity extends BaseActivity {
	/**
	 * Set when the user taps camera or photos in the picker, so that dismissing the picker does
	 * not also hand an empty result to the page; cancelPendingChooser clears it.
	 */
	protected boolean chooserPending;
	WebView webView;
	View progressView;
	LinearLayout errorLayout;
	MyWebChromeClient chromeClient;
	/**
	 * Pixel width taken to be 100% of the progress bar; both page start and progress changes scale
	 * against it.
	 */
	private int screenWidth;
	/**
	 * goalUrl is the page to load after a login started from a "user/login" command. initialLink
	 * and pageTitle come from the intent extras "link" and "title". currentUrl holds the last URL
	 * offered to shouldOverrideUrlLoading or loaded at start.
	 */
	private String goalUrl, initialLink, currentUrl, pageTitle;

	private PageWebViewClient webClient;
	/**
	 * Set by onReceivedError and cleared at every page start; while it is true, onProgressChanged
	 * will not swap the error layout back to the WebView.
	 */
	boolean hasLoadError;
	boolean pickerPending;
	private boolean pageLoading;
	/**
	 * The URL of the previous onPageStarted, compared against the next one so that reloading the
	 * same URL keeps the current title.
	 */
	private String lastUrl;
	boolean shareFinished;
	Tencent tencent;
	String tradeNo;
	/**
	 * Raw query from a "show_share_btn" command. It is cleared on each page start, so the share
	 * icon only works for the page that asked for it.
	 */
	private String shareParams;
	/**
	 * True after getWebGoBack, so onPageStarted keeps the title set from history instead of
	 * showing the loading text; a touch resets it.
	 */
	private boolean navigatingBack;
	/**
	 * The whole "specified_action" command, kept so that onActivityResult can replay it once a
	 * required login succeeds.
	 */
	private String actionUrl;
	boolean loadingFlag;
	/**
	 * Filled from a "share" command's JSON. A non-empty shareId is what lets postShareCallback
	 * report the share; both result paths for api type 2 clear it again.
	 */
	String callbackType, contentType, shareId;
	private EmulatorDetector emulatorDetector;
	/**
	 * Drives the loading dialog, the title, the progress bar and the error view from page events,
	 * and routes navigations through handleUrl.
	 */
	final class PageWebViewClient extends WebViewClient {
		@Override
		public final void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			dismissLoadingDialog();
			titleText.setText(view.getTitle());
			if ("提现记录".equals(pageTitle)) {
				titleRightIcon.setVisibility(View.VISIBLE);
				titleRightIcon.setImageResource(R.drawable.ic_customer_service);
			}
		}

		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			showLoadingDialog();
			if (lastUrl == null || !lastUrl.equals(url)) {
				if (!navigatingBack) {
					titleText.setText("加载中...");
				}
			}
			lastUrl = url;
			Logger.info("onPageStarted url=" + url);
			pageLoading = true;
			// Message 0 reaches timeoutHandler after 30 s unless onProgressChanged removes it
			// first, which only happens once progress passes 60 without an error.
			timeoutHandler.sendEmptyMessageDelayed(0, 30000);

			ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
			// The bar starts at 5% of the screen, for example 0.05 × 1080 = 54 px, so something is
			// visible before the first progress callback.
			layoutParams.width = (int) (0.05f * screenWidth);
			progressView.setLayoutParams(layoutParams);
			progressView.setVisibility(View.VISIBLE);
			hasLoadError = false;
			shareParams = null;
			titleRightIcon.setVisibility(View.GONE);
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.error("onReceivedError：" + description);

			dismissLoadingDialog();
			hasLoadError = true;
			errorLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = true;
			Logger.error("APPWebView", "curUrl = 231231");
			currentUrl = new String(url);
			Logger.error("APPWebView", "curUrl = " + currentUrl);
			if (TextUtils.isEmpty(url) || "about:blank".equals(url)) {
				getWebGoBack();
			} else {
				if (!handleUrl(url)) {
					if (url.startsWith("http://") || url.startsWith("https://")) {
						ret = super.shouldOverrideUrlLoading(view, url);
					} else {
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			return ret;
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "DefaultLocale" })
	public class MyWebChromeClient extends WebChromeClient {
		// mUploadMessage serves the pre-Lollipop openFileChooser hooks and mUploadMessages serves
		// onShowFileChooser; the activity picks which one to answer by SDK version.
		private ValueCallback<Uri> mUploadMessage;
		private ValueCallback<Uri[]> mUploadMessages;
		// Non-null while a full-screen custom view has taken the WebView's place in its parent;
		// hideCustomViewIfShowing uses it to decide whether back should close it.
		public View myView = null;
		private CustomViewCallback myCallback = null;

		private Intent createChooserIntent(Intent... intents) {
			Intent chooser = new Intent(Intent.ACTION_CHOOSER);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
			chooser.putExtra(Intent.EXTRA_TITLE, "请选择");
			return chooser;
		}

		public ValueCallback<Uri> getUploadMessage() {
			return mUploadMessage;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			GeolocationPrompt.show(APPWebActivity.this, origin, callback);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			Logger.debug("WidgetChromeClient", "rong debug in hideCustom Ex: " + Thread.currentThread().getId());
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}

				try {
					ViewGroup parent = (ViewGroup) myView.getParent();
					parent.removeView(myView);
					parent.addView(webView);
					myView = null;
				} catch (Exception e) {
					myView = null;
					webView.goBack();
				}
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Logger.info("message = " + message);
			boolean ret = true;
			try {
				message = URLDecoder.decode(message, "utf-8");
				JSONObject obj = new JSONObject(message);
				String msg = obj.optString("msg");
				String btn = obj.optString("btn");
				DialogHelper.showDialog(APPWebActivity.this, null, msg, btn, null, new AlertOkClickListener(this, result), false);
			} catch (Exception e) {
				ret = super.onJsAlert(view, url, message, result);
			}
			return ret;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			boolean ret = true;
			try {
				message = URLDecoder.decode(message, "utf-8");
				JSONObject obj = new JSONObject(message);
				String msg = obj.optString("msg");
				String btn1 = obj.optString("btn_ok");
				String btn2 = obj.optString("btn_cancel");
				DialogHelper.showDialog(APPWebActivity.this, null, msg, btn1, btn2, new ConfirmClickListener(this, result), true, false, false, false, new AlertCancelListener(this, result));
			} catch (Exception e) {
				ret = super.onJsConfirm(view, url, message, result);
			}
			return ret;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
			b.setTitle("温馨提示").setMessage(message);
			final EditText et = new EditText(view.getContext());
			et.setSingleLine();
			et.setText(defaultValue);
			b.setView(et).setPositiveButton("确定", new PromptConfirmListener(this, result, et)).setNeutralButton("取消", new PromptCancelClickListener(this, result)).setOnCancelListener(new PromptCancelListener(this, result));
			b.create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Logger.info("url = " + view.getUrl());
			Logger.info("newProgress = " + newProgress);

			ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
			layoutParams.width = (int) (newProgress / 100f * screenWidth);
			progressView.setLayoutParams(layoutParams);
			if (newProgress >= 100) {
				progressView.setVisibility(View.GONE);
			} else {
				progressView.setVisibility(View.VISIBLE);
			}

			if (newProgress > 60 && !hasLoadError) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				timeoutHandler.removeMessages(0);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Logger.error("title111 = " + title);
			titleText.setText(title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			Logger.debug("WidgetChromeClient", "rong debug in showCustomView Ex: " + Thread.currentThread().getId());
			ViewGroup parent = (ViewGroup) webView.getParent();

			Logger.debug("WidgetChromeClient", "rong debug Ex: " + parent.getClass().getName());
			parent.removeView(webView);
			parent.addView(view);
			myView = view;
			myCallback = callback;
		}

		// For Android 4.0+
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			Logger.info("openFileChooser 4.0++" + acceptType);
			Logger.info("openFileChooser 4.0++execute" + acceptType);
			if ("video/*".equals(acceptType)) {
				chooserType = requestUploadVideo;
			} else {
				chooserType = requestUploadImage;
			}
			mUploadMessage = valueCallback;
			showPickerDialog();
		}

		// For Android 3.0-4.0
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			Logger.info("openFileChooser 3.0--4.0");
			Logger.info("openFileChooser 3.0--4.0 execute");
			if ("video/*".equals(acceptType)) {
				chooserType = requestUploadVideo;
			} else {
				chooserType = requestUploadImage;
			}
			mUploadMessage = valueCallback;
			showPickerDialog();
		}

		// For Android below 3.0
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			mUploadMessage = valueCallback;
			Logger.info("openFileChooser <3.0");
			Logger.info("openFileChooser <3.0  execute");
			chooserType = requestUploadImage;
			showPickerDialog();
		}

		// For Android 5.0+
		@Override
		public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			Logger.info("openFileChooser 5.0++");

			String acceptType = "image/*";
			if (fileChooserParams.getAcceptTypes() != null) {
				acceptType = fileChooserParams.getAcceptTypes()[0];
			}

			Logger.info("openFileChooser 5.0++execute" + acceptType);
			mUploadMessages = filePathCallback;
			if ("video/*".equals(acceptType)) {
				chooserType = requestUploadVideo;
			} else {
				chooserType = requestUploadImage;
			}

			showPickerDialog();
			return true;
		}

		// Answers the legacy callback stored by openFileChooser; it must have been set first. Null
		// means nothing was chosen.
		public void setOnReceiveValue(Uri uri) {
			if (uri != null) {
				mUploadMessage.onReceiveValue(uri);
			} else {
				mUploadMessage.onReceiveValue(null);
			}
		}

		// FileChooserParams.parseResult with RESULT_OK pulls the URI out of the intent's data; a
		// null intent answers the page with null, meaning cancelled.
		public void setOnReceiveValue5(Intent data) {
			if (data != null) {
				mUploadMessages.onReceiveValue(FileChooserParams.parseResult(RESULT_OK, data));
			} else {
				mUploadMessages.onReceiveValue(null);
			}
		}
	}

	/**
	 * The gallery buttons add 2 to the upload codes: 20010 + 2 = 20012 for images and 20011 + 2 =
	 * 20013 for videos, while the camera buttons use 20010 or 20011 directly. The cancel branch of
	 * onActivityResult therefore covers 20010..20013.
	 */
	protected final int requestLogin = 10000, requestSpecifiedAction = 10001, requestPickImage = 20000, requestCamera = 20001, requestPickPhoto = 20002, requestPickVideo = 20003, requestUploadImage = 20010, requestUploadVideo = 20011, requestCaptureImage = 20012, requestCaptureVideo = 20013;
	final String protocolPrefix = "jkyprotocol://";

	private boolean handleUrl(String url) {
		Logger.error("url = " + url);
		boolean ret = false;
		if (url.startsWith(protocolPrefix)) {
			ret = true;
			url = url.substring(protocolPrefix.length());
			if (url.startsWith("user/login")) {
				if (url.contains("goal_url")) {
					// Takes everything after "goal_url" plus one character for "=", so
					// "user/login?goal_url=%2Fa%2Fb" gives "/a/b" after decoding.
					goalUrl = URLDecoder.decode(url.substring(url.indexOf("goal_url") + 9));
				} else {
					goalUrl = null;
				}
				// The result comes back in onActivityResult as requestLogin, which syncs cookies
				// and then loads goalUrl or reloads the page.
				startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), requestLogin);
			} else if (url.startsWith("user/register")) {
				ActivityNavigator.toRegister(APPWebActivity.this);
			} else if (url.contains("user/logout")) {

				DialogHelper.showDialog(APPWebActivity.this, "确定退出当前账号吗？", "确定", "取消", new WebLogoutClickListener(this));
			} else if (url.startsWith("wx_share")) {
				try {
					url = URLDecoder.decode(url, "utf-8");
					Logger.info("url:" + url);
					// Everything after the first "?" of the decoded command is stored in
					// wxShareQuery before the download dialog is shown.
					wxShareQuery = url.substring(url.indexOf("?") + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DialogHelper.showDialog(APPWebActivity.this, "", "下载商品图片到手机，去微信发朋友圈赚高额佣金", "下载", "取消", new WebShareClickListener(this), false, true);
			} else if (url.startsWith("show_share_btn")) {
				// Only the raw query is kept here; tapping the title's right icon rebuilds it as a
				// "share?" command at that time.
				shareParams = url.substring(url.indexOf("?") + 1);
				titleRightIcon.setVisibility(View.VISIBLE);
				titleRightIcon.setImageResource(R.drawable.ic_title_share);
			} else if (url.startsWith("share")) {
				try {
					url = URLDecoder.decode(url, "utf-8");
					Logger.info("url:" + url);
					// Unlike the other commands, the query after decoding is a JSON object, for
					// example share?{"code":"success","id":"7","link":"...","token":"..."}. Any
					// other code, or a parse failure, shows the failure message.
					String paramStr = url.substring(url.indexOf("?") + 1);
					JSONObject jObj = new JSONObject(paramStr);
					String code = jObj.optString("code");
					if ("success".equals(code)) {
						shareId=jObj.optString("id");
						String share = jObj.optString("share");
						String link = jObj.optString("link");
						String token = jObj.optString("token");
						callbackType = jObj.optString("callback_type");
						contentType = jObj.optString("content_type");
						int account = jObj.optInt("account");
						String app_id = "";
						// The share's "account" number is matched against the configured
						// credential ids to find an app id. With no match or no credentials the
						// app id stays empty and the share configuration is left as it was.
						List<AppCredential> credentials = app.loginTipConfig.getAccount();
						if (credentials != null) {
							for (int i = 0; i < credentials.size(); i++) {
								int id = credentials.get(i).getId();
								if (account == id) {
									app_id = credentials.get(i).getAppid();
									break;
								}
							}
						}

						Logger.info("appweb share appid = " + app_id);
						if (!TextUtils.isEmpty(app_id)) {
							ShareConfig.getInstance(app).setWXAppid(app_id);
						}
						String title1 = jObj.optString("title");
						String content = jObj.optString("intro");
						List<String> imageUrls = null;
						try {
							// "imageurls" is optional; a missing key or bad array leaves imageUrls
							// null and the dialog still opens.
							imageUrls = JSONArray.parseArray(jObj.getString("imageurls"), String.class);
						} catch (Exception e) {

						}
						// The shared link is the "link" and "token" values joined with nothing
						// between them.
						ShareManager.getInstance().setShareType(share).showShareDialogSell(APPWebActivity.this, link + token, title1, content, jObj.optString("image"), imageUrls, shareListener);
					} else {
						showMessage("分享信息获取失败");
					}
				} catch (Exception e) {
					showMessage("分享信息获取失败");
					e.printStackTrace();
				}
			} else if (url.startsWith("img_to_big")) {
				// The decoded query after "?" is passed as the gallery dialog's constructor
				// argument.
				String s = url.substring(url.indexOf("?") + 1);
				ImageGalleryDialog dialog = new ImageGalleryDialog(this, URLDecoder.decode(s));
			} else if (url.startsWith("kefu")) {
				ActivityNavigator.toCustomerService(APPWebActivity.this);
			} else if (url.startsWith("clipboard")) {
				try {
					StringUtils.copyTOClipboard(APPWebActivity.this, url.substring(url.indexOf("?") + 1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("specified_action")) {
				// Query format: segments joined by "&". The first names the activity class inside
				// this app's package; each later segment is name=value=Type with Type one of
				// String, Bool, Int, Long, Float or Double, so "id=42=Int" adds the int extra id =
				// 42. An unknown Type adds nothing, and a segment with fewer than three parts
				// throws and shows the no-response toast.
				actionUrl = url;
				if (url.contains("need_login")) {
					//判断登陆
					boolean isLogin = app.isLogin;
					if (isLogin) {
						try {
							// With need_login, the first segment is the class name itself.
							String s = url.substring(url.indexOf("?") + 1);
							String[] list = s.split("&");
							Intent intent = new Intent();
							intent.setClassName(getPackageName(), list[0]);
							if (list.length > 1)
							{
								for (int i = 1; i < list.length; i++) {
									String[] extra = list[i].split("=");
									if ("String".equals(extra[2])) {
										intent.putExtra(extra[0], extra[1]);
									} else if (("Bool".equals(extra[2]))) {
										intent.putExtra(extra[0], Boolean.parseBoolean(extra[1]));
									} else if (("Int".equals(extra[2]))) {
										intent.putExtra(extra[0], Integer.parseInt(extra[1]));
									} else if (("Long".equals(extra[2]))) {
										intent.putExtra(extra[0], Long.parseLong(extra[1]));
									} else if (("Float".equals(extra[2]))) {
										intent.putExtra(extra[0], Float.parseFloat(extra[1]));
									} else if (("Double".equals(extra[2]))) {
										intent.putExtra(extra[0], Double.parseDouble(extra[1]));
									}
								}
							}
							startActivity(intent);
							AnimationUtil.pushLeftInAndOut(APPWebActivity.this);
						} catch (Exception e) {
							ToastUtil.showToastLong(this, "暂无响应，请稍后重试");
						}

					} else {
						//未登陆，则先去登陆
						startActivityForResult(new Intent(APPWebActivity.this, LoginActivity.class), requestSpecifiedAction);
						AnimationUtil.pushLeftInAndOut(APPWebActivity.this);
					}
				} else {
					try {
						// Without need_login, the first segment is key=ClassName, and only the
						// part after "=" is used as the class.
						String s = url.substring(url.indexOf("?") + 1);
						String[] list = s.split("&");
						Intent intent = new Intent();
						String[] s0list = list[0].split("=");
						intent.setClassName(getPackageName(), s0list[1]);
						if (list.length > 1) {
							for (int i = 1; i < list.length; i++) {
								String[] extra = list[i].split("=");
								if ("String".equals(extra[2])) {
									intent.putExtra(extra[0], extra[1]);
								} else if (("Bool".equals(extra[2]))) {
									intent.putExtra(extra[0], Boolean.parseBoolean(extra[1]));
								} else if (("Int".equals(extra[2]))) {
									intent.putExtra(extra[0], Integer.parseInt(extra[1]));
								} else if (("Long".equals(extra[2]))) {
									intent.putExtra(extra[0], Long.parseLong(extra[1]));
								} else if (("Float".equals(extra[2]))) {
									intent.putExtra(extra[0], Float.parseFloat(extra[1]));
								} else if (("Double".equals(extra[2]))) {
									intent.putExtra(extra[0], Double.parseDouble(extra[1]));
								}
							}
						}
						startActivity(intent);
						AnimationUtil.pushLeftInAndOut(APPWebActivity.this);
					} catch (Exception e) {
						ToastUtil.showToastLong(this, "暂无响应");
					}

				}
			} else if (url.contains("back_1")) {
				closeActivity();
			} else if (url.contains("back_all")) {
				finish();
			} else {
				ret = false;
			}
		} else {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			if (url.startsWith("tel:")) {
				ret = true;
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (url.startsWith("sms:")) {
				ret = true;
				try {
					// Rewrites the link to the smsto: scheme so a messaging app opens, for example
					// "sms:12345" becomes "smsto:12345".
					Uri uri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Static setter for helper classes that hold the activity instead of being inner classes.
	 */
	static void markShareFinished(APPWebActivity activity) {
		activity.shareFinished = true;
	}

	@SuppressLint("NewApi")
	private void syncCookies() {
		try {
			CookieSyncManager.createInstance(APPWebActivity.this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			String domain_cookie = app.loginTipConfig.getDomain_cookie();
			ArrayList<String> listDomain = new ArrayList<String>();
			if (TextUtils.isEmpty(domain_cookie)) {
				listDomain.add(".120.net");
				listDomain.add(".100vzhuan.com");
			} else {
				String[] cookieArr = domain_cookie.split(",");
				for (String str : cookieArr) {
					listDomain.add(str);
				}
			}
			int vc = AppVersionUtils.getCurrentVersionCode(APPWebActivity.this);
			String channel = ChannelUtils.getUmengChanel(APPWebActivity.this);
			for (String domain : listDomain) {
				if (app.isLogin) {
					String baseInfo = app.userInfo.baseInfo;
					cookieManager.setCookie(domain, "zhuan_baseinfo=" + URLEncoder.encode(baseInfo, "utf-8") + "; expires=Sun, 17-Apr-2099 10:45:35 GMT; Max-Age=3600; path=/; domain=" + domain);
				}
				cookieManager.setCookie(domain, "app_version=" + vc);
				cookieManager.setCookie(domain, "app_channel=" + channel);
			}
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Hands an empty result to the web page when the picker closed without starting a chooser
	static void cancelPendingChooser(APPWebActivity activity) {
		// Acts only when the picker was shown and no camera or photos button started an activity,
		// since those results arrive in onActivityResult instead. chooserPending is cleared in all
		// cases so the next picker starts fresh.
		if (activity.pickerPending && !activity.chooserPending && activity.chromeClient != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				activity.chromeClient.setOnReceiveValue5(null);
			} else {
				activity.chromeClient.setOnReceiveValue(null);
			}
		}
		activity.chooserPending = false;
	}

	/**
	 * Returns true when a full-screen custom view was open and has now been closed, so that back
	 * or close stops there.
	 */
	private boolean hideCustomViewIfShowing() {
		boolean ret = false;
		if (chromeClient.myView != null) {
			chromeClient.onHideCustomView();
			ret = true;
		}
		return ret;
	}

	/**
	 * Does nothing without a shareId. The signed request uses api type 2 with this activity as
	 * receiver, the same type that showDataView and showLoadError check to clear shareId and show
	 * the reward popup.
	 */
	static void postShareCallback(APPWebActivity activity) {
		if (!TextUtils.isEmpty(activity.shareId)) {
			activity.showLoadingDialog();
			RequestParams params = new RequestParams();
			params.put("id", activity.shareId);
			if (!TextUtils.isEmpty(activity.contentType)) {
				params.put("content_type", activity.contentType);
			}
			if (activity.app.isLogin) {
				params.put("uid", activity.app.userInfo.uid);
			}
			params.put("type", ShareManager.getInstance().getClickShareType());
			RequestParams signedParams = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(activity.app.urlConfig.getIndexArticleShareCallBackUrl(), signedParams, 2, activity);
		}
	}

	/**
	 * Sent with api type 0 and no receiver, so nothing in this activity handles the reply.
	 */
	static void postLogout(APPWebActivity activity) {
		RequestParams params = new RequestParams();
		params.put("uid", activity.app.userInfo.uid);
		RequestParams signedParams = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(activity.app.urlConfig.getAccountLogoutUrl(), signedParams, 0, null);
	}

	@Override
	protected final void initParams() {
		// The screen width is read once; later rotations do not update it.
		screenWidth = ScreenInfo.getInstance(APPWebActivity.this).screenWidth;
		initialLink = getIntent().getStringExtra("link");
		pageTitle = getIntent().getStringExtra("title");
	}

	/**
	 * Receives message 0 thirty seconds after each page start, unless onProgressChanged removes it
	 * first.
	 */
	Handler timeoutHandler = new WebLoadHandler(this);

	@Override
	protected final void hideKeyboardOnTouchOutside(MotionEvent event) {
		super.hideKeyboardOnTouchOutside(event);

		navigatingBack = false;
	}

	@Override
	protected final void showLoadError(Response response, int apiType) {
		super.showLoadError(response, apiType);
		if (apiType == 2) {
			shareId = null;
		}
	}

	@Override
	protected final void onNavClick(int vId) {
		switch (vId) {
		case R.id.title_iv_left:
			hideCustomViewIfShowing();
			super.closeActivity();
			break;
		case R.id.page_tv_hint:
			if (!getWebGoBack()) {
				super.closeActivity();
			}
			break;
		case R.id.act_webview_error_btn:
			webView.reload();
			break;
		case R.id.dialog_for_getpic_btn_cancle:
			chooserPending = false;
			pickerDialog.dismiss();
			break;
		case R.id.dialog_for_getpic_btn_camera:
			chooserPending = true;
			pickerDialog.dismiss();
			// requestCamera or requestUploadVideo means video; every other chooserType captures a
			// still image.
			if (chooserType == requestCamera || chooserType == requestUploadVideo) {
				captureVideo(chooserType);
			} else {
				captureImage(chooserType);
			}
			break;
		case R.id.dialog_for_getpic_btn_photos:
			chooserPending = true;
			pickerDialog.dismiss();
			if (chooserType == requestCamera || chooserType == requestUploadVideo) {
				// Adds 2 to get the gallery codes, 20012 for images and 20013 for videos, which
				// onActivityResult handles together with the capture codes.
				chooseVideo(chooserType + 2);
			} else {
				choosePhoto(chooserType + 2);
			}
			
			break;
		case R.id.title_iv_right:
			// On the withdrawal-record page the right icon is the customer-service button set in
			// onPageFinished; elsewhere it shares, and only when the page sent share parameters.
			if("提现记录".equals(pageTitle)){
				ActivityNavigator.toCustomerService(APPWebActivity.this);
			} else{
				if (!TextUtils.isEmpty(shareParams)) {
					// When the configuration requires login for sharing and the user is logged
					// out, a login-or-register dialog is shown instead.
					if (app.loginTipConfig.isShare_need_login() && !app.isLogin) {
						DialogHelper.showDialog(APPWebActivity.this, "登录后才可分享哦", "登录", "注册", new LoginRegisterClickListener(this), true);
					} else {
						// Runs the stored parameters through the same "share" branch of handleUrl
						// that a page command would use.
						handleUrl(protocolPrefix + "share?" + shareParams);
					}
				}
			}
			break;
		}
	}

	/**
	 * Receives message 0 five seconds after the reward popup appears.
	 */
	Handler redPacketHandler = new WebActivityHandler(this);

	@Override
	protected final void showDataView(String info, int apiType) {
		super.showDataView(info, apiType);

		switch (apiType) {
		case 2:
			shareId = null;
			float redPacket;
			try {
				JSONObject json = new JSONObject(info);
				redPacket = StringUtils.string2float(json.optString("ret"));
				if (redPacket == 0) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Float concatenation always keeps a decimal, so a reward of 2 is shown as "2.0".
			String strRedPacket = redPacket + "";
			// The popup and its text view are built on first use and reused for later rewards.
			if (sharePopup == null) {
				sharePopupView = layoutInflater.inflate(R.layout.layout_popupwindow_share_red_packet, null);
				sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				sharePopupText = (TextView) sharePopupView.findViewById(R.id.layout_popupwindow_red_packet_tv);
				sharePopup.setFocusable(true);
				sharePopup.setOutsideTouchable(true);
				sharePopup.setBackgroundDrawable(new BitmapDrawable());
				sharePopup.setAnimationStyle(R.style.popwin_red_packet_anim_style);
			}
			sharePopupText.setText(String.format("分享获得\n+%s", strRedPacket));

			// Showing a PopupWindow while the activity is finishing can fail, so both the popup
			// and its auto-hide message are skipped then.
			if (!isFinishing()){
				sharePopup.showAtLocation(titleLayout, Gravity.CENTER, 0, 0);
				redPacketHandler.sendEmptyMessageDelayed(0, 5000);
			}

			break;
		}
	}

	PopupWindow sharePopup;
	private View sharePopupView;
	private TextView sharePopupText;

	@Override
	protected final void initViews() {
		titleLeftIcon.setImageResource(R.drawable.ic_title_close);
		titleRightIcon.setVisibility(View.GONE);
		titleRightText.setVisibility(View.GONE);
		titleText.setText("加载中...");
	}

	/**
	 * Added to the page as "jkyjs". Bridge methods are called on a WebView thread, not the UI
	 * thread, so each one only packs its arguments into a Message with its what code (5, 6, 10 or
	 * 11) and leaves the work to actionHandler.
	 */
	public class JavaScriptInterfaceImage {
		@JavascriptInterface
		public void openAppointedQQ(String qqNum) {
			Message msg = new Message();
			msg.obj = qqNum;
			msg.what = whatOpenQq;
			actionHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void openAppointedQQGroup(String qqNum) {
			Message msg = new Message();
			msg.obj = qqNum;
			msg.what = whatOpenQqGroup;
			actionHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void pay_alipay(String tradeNo, String subject, String body, String price, String callbackUrl) {
			Logger.info("tradeNo = " + tradeNo + " subject = " + subject + " price = " + price);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tradeNo", tradeNo);
			bundle.putString("subject", subject);
			bundle.putString("body", body);
			bundle.putString("price", price);
			bundle.putString("callbackUrl", callbackUrl);
			msg.setData(bundle);
			msg.what = whatPayAlipay;
			actionHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void pay_wechat(String tradeNo, String time) {
			Logger.info("tradeNo = " + tradeNo);
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("tradeNo", tradeNo);
			bundle.putString("time", time);
			msg.setData(bundle);
			msg.what = whatPayWechat;
			actionHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.act_webview_layout);

		loadData();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		boolean ret = handleUrl(initialLink);
		if (ret) {
			finish();
		} else {
			currentUrl = new String(initialLink);
			WebviewInstrumentation.loadUrl(webView, initialLink);
			boolean isAvailable = NetworkUtils.getInstacne(APPWebActivity.this).isAvailable();
			if (!isAvailable) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The dialog, its buttons and the dismiss listener are created only on first use; the buttons
	 * report to the activity's click listener with the same ids that onNavClick handles.
	 * pickerPending marks that the page is waiting. The labels switch between video and image
	 * wording according to the chooserType set by the chrome client just before this call.
	 */
	protected final void showPickerDialog() {
		if (pickerDialog == null) {
			pickerView = layoutInflater.inflate(R.layout.dialog_for_getpic_layout, null);
			cameraButton = (Button) pickerView.findViewById(R.id.dialog_for_getpic_btn_camera);
			cameraButton.setOnClickListener(this);
			photosButton = (Button) pickerView.findViewById(R.id.dialog_for_getpic_btn_photos);
			photosButton.setOnClickListener(this);
			pickerView.findViewById(R.id.dialog_for_getpic_btn_cancle).setOnClickListener(this);
			pickerDialog = new Dialog(this, R.style.DialogStyleNoFullBGChange);
			pickerDialog.setCanceledOnTouchOutside(true);
			pickerDialog.setContentView(pickerView);

			Window window = pickerDialog.getWindow();
			pickerDialog.setOnDismissListener(pickerDismissListener);
			window.setWindowAnimations(R.style.anim_downup_style);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wl.gravity = Gravity.BOTTOM;
		}
		pickerPending = true;

		if (chooserType == requestCamera || chooserType == requestUploadVideo) {
			cameraButton.setText("录像");
			photosButton.setText("选取本地视频");
		} else {
			cameraButton.setText("拍照");
			photosButton.setText("选取本地图片");
		}

		pickerDialog.show();
	}

	/**
	 * Set by the chrome client to requestUploadImage or requestUploadVideo; it picks the button
	 * labels and, plus 2, the gallery request code.
	 */
	private int chooserType;
	private Button cameraButton, photosButton;
	private Dialog pickerDialog;
	private View pickerView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == requestLogin) {
				syncCookies();
				if (!TextUtils.isEmpty(goalUrl)) {
					WebviewInstrumentation.loadUrl(webView, goalUrl);
				} else {
					WebviewInstrumentation.loadUrl(webView, webView.getUrl());
				}
			} else if (requestCode == requestSpecifiedAction) {
				syncCookies();
				try {
					String s = actionUrl.substring(actionUrl.indexOf("?") + 1);
					String[] list = s.split("&");

					Intent intent = new Intent();
					// The replay always takes the first segment as the class name, which is the
					// need_login format that led here.
					intent.setClassName(getPackageName(), list[0]);

					if (list.length > 1) {
						for (int i = 1; i < list.length; i++) {
							String[] extra = list[i].split("=");
							if ("String".equals(extra[2])) {
								intent.putExtra(extra[0], extra[1]);
							} else if (("Bool".equals(extra[2]))) {
								intent.putExtra(extra[0], Boolean.parseBoolean(extra[1]));
							} else if (("Int".equals(extra[2]))) {
								intent.putExtra(extra[0], Integer.parseInt(extra[1]));
							} else if (("Long".equals(extra[2]))) {
								intent.putExtra(extra[0], Long.parseLong(extra[1]));
							} else if (("Float".equals(extra[2]))) {
								intent.putExtra(extra[0], Float.parseFloat(extra[1]));
							} else if (("Double".equals(extra[2]))) {
								intent.putExtra(extra[0], Double.parseDouble(extra[1]));
							}
						}
					}
					startActivity(intent);
					AnimationUtil.pushLeftInAndOut(APPWebActivity.this);
				} catch (Exception e) {
					ToastUtil.showToastLong(this, "暂无响应，请稍后重试");
				}

			} else {
				Uri uri = data == null ? null : data.getData();
				String path;
				switch (requestCode) {
				// These codes only resolve and check a path; nothing is handed to the page.
				case requestPickImage:
				case requestPickPhoto:
					try {
						path = StorageConfig.storageDir + imageTmpName;
						if (uri != null) {
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
							if (actualImageCursor == null) {
								path = uri.getPath();
								if (TextUtils.isEmpty(path)) {
									ToastUtil.showToastShort(this, "图片加载失败，请确认图片存在...");
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										chromeClient.setOnReceiveValue5(null);
									} else {
										chromeClient.setOnReceiveValue(null);
									}
									return;
								}
							} else {
								actualImageCursor.moveToFirst();
								path = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
								actualImageCursor.close();
							}
						} else {
							File file = new File(path);
							if (!file.exists()) {
								ToastUtil.showToastShort(getApplicationContext(), "拍照出错，请重试");
							}
						}

						if (TextUtils.isEmpty(path)) {
							ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
						}
					} catch (Exception e) {
						ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
						e.printStackTrace();
					}
					break;
				// Image uploads: the chosen or captured image is shrunk with
				// ImageUtils.getSizedBitmap(800, 800, ...) and saved under one fixed cache name,
				// so each upload overwrites the last. The page receives the URI of that copy. An
				// empty intent is created when the camera returned none, because the Lollipop
				// callback reads the URI from an intent.
				case requestUploadImage:
				case requestCaptureImage:
					try {
						path = StorageConfig.storageDir + imageTmpName;
						if (uri != null) {
							String[] proj = { MediaStore.Images.Media.DATA };
							Cursor actualImageCursor = getContentResolver().query(uri, proj, null, null, null);
							if (actualImageCursor == null) {
								path = uri.getPath();
								if (TextUtils.isEmpty(path)) {
									ToastUtil.showToastShort(this, "图片加载失败，请确认图片存在...");
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										chromeClient.setOnReceiveValue5(null);
									} else {
										chromeClient.setOnReceiveValue(null);
									}
									return;
								}
							} else {
								actualImageCursor.moveToFirst();
								path = actualImageCursor.getString(actualImageCursor.getColumnIndex(proj[0]));
								actualImageCursor.close();
							}
						}

						if (!TextUtils.isEmpty(path)) {
							String smallPath = "upload_image_cache_small.jpg";
							Bitmap bitmap = ImageUtils.getSizedBitmap(800, 800, path);
							FileUtils.saveBmpToSDCard(bitmap, 100, StorageConfig.storageDir, smallPath);
							bitmap.recycle();
							uri = Uri.fromFile(new File(StorageConfig.storageDir + smallPath));
							if (data == null) {
								data = new Intent();
							}
							data.setData(uri);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								chromeClient.setOnReceiveValue5(data);
							} else {
								chromeClient.setOnReceiveValue(uri);
							}
						} else {
							ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								chromeClient.setOnReceiveValue5(null);
							} else {
								chromeClient.setOnReceiveValue(null);
							}
						}
					} catch (Exception e) {
						ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							chromeClient.setOnReceiveValue5(null);
						} else {
							chromeClient.setOnReceiveValue(null);
						}
						e.printStackTrace();
					}
					break;
				case requestCamera:
				case requestPickVideo:
					//拍摄或选取视频后准备上传
					try {
						// Falls back to the capture temp name set by captureVideo when the result
						// has no URI.
						path = StorageConfig.storageDir + videoTmpName;
						if (uri != null) {
							String[] data_path = { MediaStore.Images.Media.DATA };
							Cursor actualVideoCursor = getContentResolver().query(uri, data_path, null, null, null);
							if (actualVideoCursor == null) {
								path = uri.getPath();
								if (TextUtils.isEmpty(path)) {
									ToastUtil.showToastShort(this, "图片加载失败，请确认图片存在...");
									return;
								}
							} else {
								actualVideoCursor.moveToFirst();
								path = actualVideoCursor.getString(actualVideoCursor.getColumnIndex(data_path[0]));
								actualVideoCursor.close();
							}
						}

						if (!TextUtils.isEmpty(path)) {
							if (loadingFlags[5]) {
								ToastUtil.showToastShort(APPWebActivity.this, "视频正在上传，请稍候...");
							} else {
								showLoadingDialog();
								loadingFlags[5] = true;

								RequestParams params = new RequestParams();
								params.put("from", "app");
								params.put("fileToUpload", new File(path));
							}
						} else {
							ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
						}

					} catch (Exception e) {
						ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
						e.printStackTrace();
					}
					break;
				case requestUploadVideo:
				case requestCaptureVideo:
					//视频交给网页的文件选择回调
					try {
						// Video uploads are handed to the page as a file URI of the resolved path,
						// without copying or resizing.
						path = StorageConfig.storageDir + videoTmpName;
						if (uri != null) {
							String[] filePathColumn = { MediaStore.Images.Media.DATA };
							Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
							if (cursor == null) {
								path = uri.getPath();
								if (TextUtils.isEmpty(path)) {
									ToastUtil.showToastShort(this, "图片加载失败，请确认图片存在...");
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										chromeClient.setOnReceiveValue5(null);
									} else {
										chromeClient.setOnReceiveValue(null);
									}
									return;
								}
							} else {
								cursor.moveToFirst();
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								path = cursor.getString(columnIndex);
								cursor.close();
							}
						}

						if (!TextUtils.isEmpty(path)) {
							Uri path_uri = Uri.fromFile(new File(path));
							if (data == null) {
								data = new Intent();
							}
							data.setData(path_uri);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								chromeClient.setOnReceiveValue5(data);
							} else {
								chromeClient.setOnReceiveValue(data.getData());
							}
						} else {
							ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								chromeClient.setOnReceiveValue5(null);
							} else {
								chromeClient.setOnReceiveValue(null);
							}
						}

					} catch (Exception e) {
						ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							chromeClient.setOnReceiveValue5(null);
						} else {
							chromeClient.setOnReceiveValue(null);
						}
						e.printStackTrace();
					}
					break;
				}
			}
		} else if (requestCode >= requestUploadImage && requestCode <= requestCaptureVideo) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				chromeClient.setOnReceiveValue5(null);
			} else {
				chromeClient.setOnReceiveValue(null);
			}
		}
	}

	/**
	 * Returns false when there is no history, so the caller can close the activity. Before going
	 * back it sets navigatingBack so onPageStarted leaves the title alone, and restores the
	 * WebView over the error layout. The title comes from the current item of the back-forward
	 * list.
	 */
	public boolean getWebGoBack() {
		boolean ret = false;
		if (webView != null && webView.canGoBack()) {
			navigatingBack = true;
			errorLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.goBack();
			WebBackForwardList list = webView.copyBackForwardList();
			String toUrl = list.getCurrentItem().getTitle();
			Logger.error("title11=" + toUrl);
			titleText.setText(toUrl);
			webView.setVisibility(View.VISIBLE);
			ret = true;
		}
		return ret;
	}

	/**
	 * Defaults that captureImage and captureVideo replace with "<millis>.jpg" or "<millis>.mp4"
	 * names; onActivityResult reads the same field to find the capture file.
	 */
	private String imageTmpName = "web_image_tmp.jpg", videoTmpName = "web_video_tmp.mp4";

	/**
	 * Needs mounted external storage. The camera writes to storageDir/imageTmpName, which is why
	 * onActivityResult can use that path when the result has no URI. Start failures only show a
	 * toast, so the page callback stays open until the picker's dismiss handling or a later
	 * result.
	 */
	private void captureImage(int requestCode) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				imageTmpName = System.currentTimeMillis() + ".jpg";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageConfig.storageDir, imageTmpName)));
				startActivityForResult(intent, requestCode);
			} else {
				ToastUtil.showToastShort(APPWebActivity.this, "存储卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(APPWebActivity.this, "拍照程序启动失败");
		}
	}

	/**
	 * Same pattern as captureImage, writing the video to storageDir/videoTmpName.
	 */
	private void captureVideo(int requestCode) {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				videoTmpName = System.currentTimeMillis() + ".mp4";
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StorageConfig.storageDir, videoTmpName)));
				startActivityForResult(intent, requestCode);
			} else {
				ToastUtil.showToastShort(APPWebActivity.this, "存储卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(APPWebActivity.this, "录像程序启动失败");
		}
	}

	/**
	 * Picks from the MediaStore image collection; the returned content URI is resolved to a path
	 * in onActivityResult.
	 */
	private void choosePhoto(int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(APPWebActivity.this, "图片选择程序启动失败");
		}
	}

	/**
	 * Uses an openable GET_CONTENT for any video type, so the result may come from a provider that
	 * has no MediaStore path column.
	 */
	private void chooseVideo(int requestCode) {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("video/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(APPWebActivity.this, "视频选择程序启动失败");
		}
	}

	@Override
	protected final void loadData() {
		webView = (WebView) findViewById(R.id.activity_main_webview);

		progressView = findViewById(R.id.activity_main_webview_tv_progress);
		errorLayout = (LinearLayout) findViewById(R.id.act_webview_error);
		setClickListenerById(R.id.act_webview_error_btn);
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDatabaseEnabled(true);
		// App-private "database" directory, used as the geolocation permission store.
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);

		webClient = new PageWebViewClient();
		webView.setWebViewClient(webClient);
		chromeClient = new MyWebChromeClient();
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new DownloadStartListener(this));
		webView.addJavascriptInterface(new JavaScriptInterfaceImage(), "jkyjs");
		String oldUa = settings.getUserAgentString(), ua1 = " zhjky_100zhuan_";
		emulatorDetector = new EmulatorDetector(app);
		String ua2 = AppVersionUtils.getCurrentVersionCode(APPWebActivity.this) + "";
		if (emulatorDetector.CheckEmulator()) {
			settings.setUserAgentString(oldUa + ua1 + ua2 + " safari webkit simulator;");
		} else {
			settings.setUserAgentString(oldUa + ua1 + ua2 + " safari webkit;");
		}
		syncCookies();
	}

	@Override
	protected final void closeActivity() {
		if (hideCustomViewIfShowing()) {
		} else if (getWebGoBack()) {
		} else {
			super.closeActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			CookieSyncManager.createInstance(APPWebActivity.this);
			CookieManager.getInstance().removeSessionCookie();
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
		}
		if (emulatorDetector != null){
			emulatorDetector.onDestroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		initialLink = getIntent().getStringExtra("link");
		initViews();
		boolean ret = handleUrl(initialLink);
		if (ret) {
			finish();
		} else {
			currentUrl = new String(initialLink);
			WebviewInstrumentation.loadUrl(webView, initialLink);
			boolean isAvailable = NetworkUtils.getInstacne(APPWebActivity.this).isAvailable();
			if (!isAvailable) {
				errorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// WebView.onPause is looked up by reflection; where the call fails, the exception is
			// only logged.
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Counterpart of onPause, resuming the WebView the same way.
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Query of the last "wx_share" command, set before its download dialog appears.
	 */
	String wxShareQuery = null;

	BroadcastReceiver broadcastReceiver = new PayResultReceiver(this);

	/**
	 * Attached in showPickerDialog; it belongs with cancelPendingChooser and the pickerPending and
	 * chooserPending flags.
	 */
	private final DialogInterface.OnDismissListener pickerDismissListener = new PickerDismissListener(this);

	ShareCallback shareListener = new WebShareCallback(this);

	/**
	 * Message what codes that the bridge methods post to actionHandler.
	 */
	private final int whatPayAlipay = 5;
	private final int whatPayWechat = 6;
	private final int whatOpenQq = 10;
	private final int whatOpenQqGroup = 11;
	Handler actionHandler = new WebPayHandler(this);

	Handler uiHandler = new AlipayResultHandler(this);
}
