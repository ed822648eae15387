/*
 * Shows a web page in a WebView and links it to native screens. URLs that start with the custom
 * protocol prefix, plus tel: and sms: URLs, go to handleProtocolUrl, which turns them into login,
 * share, clipboard, dial or activity-launch actions instead of navigation. Load progress drives a
 * progress bar scaled to screen width, a loading dialog and an error layout, and a delayed handler
 * message acts as a 30-second timeout. Page file inputs open a bottom pick dialog, and
 * onActivityResult sends the chosen file Uri, or null, back to the chrome client's pending
 * callback.
 */
package com.ixvivel.earn100;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import okhttp3.Response;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.ixvivel.earn100.share.ShareManager;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.account.LoginActivity;
import com.ixvivel.earn100.view.LoadingDialog;
import com.ixvivel.earn100.view.GeolocationPrompt;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.StringUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.ImageGalleryDialog;
import com.ixvivel.libs.device.ImageUtils;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.NetworkUtils;
import com.ixvivel.libs.device.ScreenInfo;
import com.ixvivel.libs.device.ToastUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class BaseWebActivity extends Activity implements View.OnClickListener, HttpCallback {

    /**
     * Camera captures are written to this directory and the shrunk upload image is cached here. It
     * always ends in a slash, so file names are appended directly.
     */
    public static final String WEB_TEMP_DIR = Environment.getExternalStorageDirectory().toString() + "/jky/web_temp/";
    
    protected WebView mWebView;
    private boolean mPageLoading;
    
    String mPendingUrl = null;
    
    /**
     * The two login codes tell onActivityResult what to do after login: reload the page or go to
     * mGoalUrl for REQUEST_LOGIN, and rebuild the stored specified_action intent for
     * REQUEST_LOGIN_ACTION.
     */
    protected final int REQUEST_LOGIN = 10000;
    protected final int REQUEST_LOGIN_ACTION = 10001;
    /**
     * Each chooser code plus 2 gives its gallery code, because the pick dialog's gallery button
     * passes mPickType + 2: 20010 becomes 20012 and 20011 becomes 20013. onActivityResult treats
     * the range 20010 to 20013 as file-chooser replies that must be answered with null on cancel.
     */
    protected final int REQUEST_CAPTURE_IMAGE = 20000;
    protected final int REQUEST_CAPTURE_VIDEO = 20001;
    protected final int REQUEST_PICK_IMAGE = 20002;
    protected final int REQUEST_PICK_VIDEO = 20003;
    protected final int REQUEST_IMAGE_CHOOSER = 20010;
    protected final int REQUEST_VIDEO_CHOOSER = 20011;
    protected final int REQUEST_IMAGE_GALLERY = 20012;
    protected final int REQUEST_VIDEO_GALLERY = 20013;
    
    /**
     * Created in onCreate, so it is null before then. It owns the pending upload callbacks and the
     * fullscreen view state.
     */
    CustomWebChromeClient mWebChromeClient;
    /** 加载超时处理 */
    Handler mTimeoutHandler = new WebLoadHandler(this);

    private CustomWebViewClient mWebViewClient;
    /**
     * Screen width in pixels from ScreenInfo. Progress-bar widths are fractions of this value.
     */
    private int mProgressFullWidth;
    /**
     * Set by getWebGoBack so that onPageStarted keeps the title read from the back list instead of
     * the placeholder. dispatchTouchEvent clears it on every touch.
     */
    private boolean mBackNavigating;
    /**
     * URL of the last page that started loading. The title resets to the placeholder only when a
     * different URL starts.
     */
    private String mLastUrl;
    /**
     * Set by onReceivedError and cleared by the next onPageStarted. While it is true, progress
     * above 60 does not hide the error layout.
     */
    boolean mLoadError;

    /**
     * Marks in-app commands. handleProtocolUrl strips this prefix and matches on the remaining
     * segment.
     */
    final String PROTOCOL_SCHEME = "jkyprotocol://";						// 协议url的开头
    private Dialog mPickDialog;
    /**
     * Initial URL from the intent extra "web_extra_link". It is checked as a protocol command
     * before anything is loaded.
     */
    private String mLink;
    /**
     * Snapshot of the application's isLogin flag, taken when a need_login action is handled.
     */
    protected boolean mLoggedIn;
    /**
     * URL to load after a successful REQUEST_LOGIN. When it is null or empty, the current page is
     * reloaded instead.
     */
    private String mGoalUrl;

    /** 分享的id */
    String mShareId;
    /** 分享的请求字符串*/
    private String mShareQuery;
    /** 回调类型*/
    String mCallbackType;
    /** 分享类型*/
    private String mContentType;
    
    Tencent mTencent;
    String mTencentLabel;

    boolean mHandled;

    /**
     * Last specified_action segment. It is kept so onActivityResult can rebuild the same intent
     * after the user logs in.
     */
    private String mSpecifiedActionUrl;
    /**
     * True once a camera or gallery activity has been started from the pick dialog. This stops the
     * dialog's dismissal from answering the page's pending file callback with null.
     */
    protected boolean mWaitingForResult;
    private String mCurrentUrl;
    /**
     * Title from the intent extra "web_extra_title". When it equals "提现记录", the right title icon
     * and text act as a customer-service button instead of share.
     */
    private String mPageTitle;
    private String mPageType;

    /**
     * The red-packet popup views are built lazily, the first time onSuccess shows a share reward.
     */
    private View mRedPacketView;
    PopupWindow mRedPacketPopup;
    private TextView mRedPacketText;
    
    /**
     * Acts on a view id, for both the title bar (routed here from onClick) and the pick dialog
     * buttons. Ids not listed fall through to default and do nothing.
     */
    private void handleDialogClick(int id) {
    	switch (id) {
		case R.id.title_iv_left:
			//如果资讯视频在全屏状态下，点击回退键，取消全屏状态
			hideCustomViewIfShowing();
			
			// Any fullscreen video is hidden first, then the whole screen closes, even if the web
			// history has pages to go back to.
			finish();
			break;
		case R.id.title_tv_right:
			
			// The right text only acts on the "提现记录" page. Elsewhere a tap on it does nothing.
			if ("提现记录".equals(mPageTitle)) {
				ActivityNavigator.toCustomerService(this);
			}
			
			break;
		case R.id.title_iv_right:
			// The icon is the customer-service one on the "提现记录" page, else the share button.
			if ("提现记录".equals(mPageTitle)) {
				ActivityNavigator.toCustomerService(this);
			} else if (!TextUtils.isEmpty(mShareQuery)) {
				// The query stored by show_share_btn is replayed as a share protocol URL, so the
				// title icon uses the same JSON parsing as a share link fired by the page.
				handleProtocolUrl(PROTOCOL_SCHEME + "share?" + mShareQuery);
			}
			break;
		case R.id.act_webview_error_btn:
			// Reloading triggers onPageStarted, which clears mLoadError so that progress can hide
			// the error layout again.
			mWebView.reload();
			break;
			
		// ========================dialog handle START========================
		case R.id.dialog_for_getpic_btn_camera:
			// This must be set before dismiss(), because dismissing runs onPickDialogDismissed,
			// which would otherwise send null to the page's file callback before the camera even
			// opens.
			mWaitingForResult = true;
			mPickDialog.dismiss();
			// Every pick type other than the two video codes counts as an image. For example,
			// REQUEST_IMAGE_CHOOSER 20010 starts pickImageCapture(20010).
			if (mPickType != REQUEST_CAPTURE_VIDEO && mPickType != REQUEST_VIDEO_CHOOSER) {
				pickImageCapture(mPickType);
			} else {
				pickVideoCapture(mPickType);
			}
			break;
		case R.id.dialog_for_getpic_btn_photos:
			mWaitingForResult = true;
			mPickDialog.dismiss();
			if (mPickType != REQUEST_CAPTURE_VIDEO && mPickType != REQUEST_VIDEO_CHOOSER) {
				// Adding 2 turns a chooser code into its gallery code, so onActivityResult can
				// tell a gallery reply from a camera reply.
				pickImageGallery(mPickType + 2);
			} else {
				pickVideoGallery(mPickType + 2);
			}
			break;
		case R.id.dialog_for_getpic_btn_cancle:
			// Cleared so that the dismissal callback sends null and releases the page's file
			// input.
			mWaitingForResult = false;
			mPickDialog.dismiss();
			break;

		default:
			break;
		}
	}
    
    /**
     * 接收JsBridge发来的支付及QQ消息
     */
    Handler mPayHandler = new PayHandler(this);
    
    /**
     * Message what codes for mPayHandler, which receives the JsBridge calls as messages.
     */
    final int MSG_PAY_ALIPAY = 5, MSG_PAY_WECHAT = 6, MSG_OPEN_QQ = 10, MSG_OPEN_QQ_GROUP = 11;
    
    /**
     * Receives the delayed message 0 posted 5000 ms after the share-reward popup is shown.
     */
    Handler mPopupDismissHandler = new PopupDismissHandler(this);
    
    Handler mMessageHandler = new AlipayResultHandler(this);
    
    /**
     * onDestroy unregisters this receiver inside a try, so it does nothing harmful if the receiver
     * was never registered.
     */
    BroadcastReceiver mSessionReceiver = new WechatPayReceiver(this);
    
    /**
     * Registered in onCreate for the "action_share_success_for_100earn" broadcast, and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver mShareReceiver = new ShareSuccessReceiver(this);
    
    /** 选图对话框消失监听*/
    private final DialogInterface.OnDismissListener mDialogDismissListener = new DialogDismissListener(this);
    
    private Button mCameraButton;
    private Button mPhotosButton;
    private View mPickDialogView;
    protected ViewGroup mTitleLayout;
    protected TextView mTitleText;
    protected View mProgressBar;
    protected LinearLayout mErrorLayout;
    protected ImageView mLeftIcon;
    protected TextView mRightText;
    protected ImageView mRightIcon;
    
    /**
     * Chooser code that the chrome client sets before calling showPickDialog. It picks the button
     * labels and decides which capture or gallery intent the buttons start.
     */
    private int mPickType;
    /**
     * Tells onPickDialogDismissed that a pick dialog was really shown, so a dismissal should
     * answer the page's callback.
     */
    boolean mPickDialogShown;
    /**
     * Builds the bottom dialog once and reuses it afterwards. The labels are refreshed from
     * mPickType on every show, so callers must set mPickType first.
     */
    protected final void showPickDialog () {
    	if (mPickDialog == null) {
    		mPickDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_for_getpic_layout, null);
    		
    		mCameraButton = (Button)mPickDialogView.findViewById(R.id.dialog_for_getpic_btn_camera);
        	mCameraButton.setOnClickListener(this);
            mPhotosButton = (Button)mPickDialogView.findViewById(R.id.dialog_for_getpic_btn_photos);
            mPhotosButton.setOnClickListener(this);
            mPickDialogView.findViewById(R.id.dialog_for_getpic_btn_cancle).setOnClickListener(this);
            
            mPickDialog = new Dialog(this, R.style.DialogStyleNoFullBGChange);
            mPickDialog.setCanceledOnTouchOutside(true);
            mPickDialog.setContentView(mPickDialogView);
            Window mWindow = mPickDialog.getWindow();
            // Every dismissal, whether from a button, the back key or a touch outside, goes
            // through mDialogDismissListener.
            mPickDialog.setOnDismissListener(mDialogDismissListener);
            mWindow.setWindowAnimations(R.style.anim_downup_style);
            WindowManager.LayoutParams mLP = mWindow.getAttributes();
            // Full width, height fitted to content and gravity at the bottom: the dialog slides up
            // like a bottom sheet.
            mLP.width = ViewGroup.LayoutParams.FILL_PARENT;//宽全屏
            mLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高自适应
            mLP.gravity = Gravity.BOTTOM;
    	}
    	// Set before show() so the later dismissal is treated as the end of a real pick.
    	mPickDialogShown = true;
    	
    	if (mPickType == REQUEST_CAPTURE_VIDEO || mPickType == REQUEST_VIDEO_CHOOSER) {
    		mCameraButton.setText("录像");
    		mPhotosButton.setText("选取本地视频");
    	} else {
    		mCameraButton.setText("拍照");
    		mPhotosButton.setText("选取本地图片");
    	}
        mPickDialog.show();
    }

    /**
     * Intercepts navigation and keeps the activity's load state (title, progress bar, error
     * layout, timeout) in step with page events.
     */
    final class CustomWebViewClient extends WebViewClient {
    	@Override
    	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    		Logger.e("APPWebView", "curUrl = 231231");
    		mCurrentUrl = new String(url);

    		Logger.e("APPWebView", "curUrl = " + mCurrentUrl);

        	// A link to about:blank acts like a back step, so the page never shows a blank screen.
        	if (TextUtils.isEmpty(url) || "about:blank".equals(url)) {
        		getWebGoBack();
                return true;
        	}

    		if (handleProtocolUrl(url))
    			return true;
    		else if (url.startsWith("http://") || url.startsWith("https://"))
    				return super.shouldOverrideUrlLoading(view, url);
            
        	// A URL with any other scheme, such as mailto:, is consumed here and nothing is
        	// loaded.
        	return true;
        }
    	
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.e("onReceivedError：" + description);
            hideLoading();
            mLoadError = true;
            
            mErrorLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses the loading dialog that onPageStarted showed.
            hideLoading();
            mTitleText.setText(view.getTitle());
            
            // onPageStarted hides the right icon on every load, so the customer-service icon must
            // be shown again after each page finishes.
            if ("提现记录".equals(mPageTitle)) {
            	mRightIcon.setVisibility(View.VISIBLE);
            	mRightIcon.setImageResource(R.drawable.ic_customer_service);
			}
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the per-page state at the start of every navigation, including reloads and
            // back steps.
            super.onPageStarted(view, url, favicon);
            showLoading();
            // The placeholder title appears only for a new URL that was not reached by a back
            // step, so reloads and back steps keep their current title.
            if((mLastUrl == null || !mLastUrl.equals(url)) && !mBackNavigating){
            	mTitleText.setText("加载中...");
            }
            mLastUrl = url;
            Logger.i("onPageStarted url=" + url);
            mPageLoading = true;
            // Starts the load timeout. onProgressChanged cancels it once progress passes 60.
            mTimeoutHandler.sendEmptyMessageDelayed(0, 30000);

			ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
			// The bar starts at 5 % of the screen width, for example 54 px on a 1080 px screen, so
			// it is visible before the first progress callback.
			layoutParams.width = (int) (0.05f * mProgressFullWidth);
			mProgressBar.setLayoutParams(layoutParams);
			mProgressBar.setVisibility(View.VISIBLE);
			
			mLoadError = false;
            // The share button from the previous page must not carry over. A page has to send
            // show_share_btn again to get its own share button back.
            mShareQuery = null;
            mRightIcon.setVisibility(View.GONE);
            
        }
    }

	/**
	 * Returns true only when a fullscreen view was up and has now been closed. Back and close
	 * actions call this first, so they leave fullscreen before navigating.
	 */
	private boolean hideCustomViewIfShowing() {
		boolean overrided = false;
		
		// 如果资讯视频在全屏的情况下，则隐藏全屏，优先级比返回退出要高
		if (mWebChromeClient.mCustomView != null) {
			mWebChromeClient.onHideCustomView();
			overrided = true;
		}
		return overrided;
	}

	// 以下静态方法供同包内的监听器和handler调用

	static void checkShareId(BaseWebActivity activity) {
		TextUtils.isEmpty(activity.mShareId);
	}

	/**
	 * Called by the package's listeners and handlers, which cannot reach the field directly.
	 */
	static void markHandled(BaseWebActivity activity) {
		activity.mHandled = true;
	}

	// 选图对话框关闭且没有发起选图时，回传null结束本次文件选择
	static void onPickDialogDismissed(BaseWebActivity activity) {
		// Picks the callback style that matches the API level: the Uri-array callback set by
		// onShowFileChooser on 5.0 and later, otherwise the single-Uri callback set by
		// openFileChooser. mWaitingForResult is reset on every dismissal so the next dialog starts
		// clean.
		if (activity.mPickDialogShown && !activity.mWaitingForResult && activity.mWebChromeClient != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				activity.mWebChromeClient.setOnReceiveValue5(null);
			} else {
				activity.mWebChromeClient.setOnReceiveValue(null);
			}
		}
		activity.mWaitingForResult = false;
	}

	static void markPageLoading(BaseWebActivity activity) {
		activity.mPageLoading = true;
	}

	static void clearShareQuery(BaseWebActivity activity) {
		activity.mShareQuery = null;
	}
    
    /**
     * Returns true when the URL was consumed as an action. Prefix matches use startsWith, but
     * user/logout, back_1 and back_all match anywhere in the segment and are checked last. An
     * unknown protocol command returns false. shouldOverrideUrlLoading still swallows such a URL,
     * because it is not http.
     */
    private boolean handleProtocolUrl(String url){
    	boolean overrided = false;
    	
        Logger.e("url = " + url);
    	if(url.startsWith(PROTOCOL_SCHEME)){
    		String seg = url.substring(PROTOCOL_SCHEME.length());
    		
    		if(seg.startsWith("user/login")){
    			// 需要登陆，已经登陆后，需要回到原页面的协议
    			if (seg.contains("goal_url")) {
					// Takes everything after "goal_url" plus one character (the '='), then
					// URL-decodes it. For example, "user/login?goal_url=%2Fpage%3Fid%3D1" gives
					// "/page?id=1". Any later parameters become part of the goal URL.
					mGoalUrl = URLDecoder.decode(seg.substring(seg.indexOf("goal_url") + "goal_url".length() + 1));
				} else {
					mGoalUrl = null;
				}
    			// The reply comes back in onActivityResult under REQUEST_LOGIN, and only RESULT_OK
    			// triggers the load.
    			startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), REQUEST_LOGIN);
    			overrided = true;
    		} else if(seg.startsWith("user/register")){
    			// 注册
    			ActivityNavigator.toRegister(this);
    			overrided = true;
    		}  else if(seg.contains("user/logout")){
    			// Logout happens only after the user confirms in the dialog, which is handled by
    			// LogoutClickListener.
    			DialogHelper.showDialog(this, "确定退出当前账号吗？", "确定", "取消", new LogoutClickListener(this));
    			overrided = true;
            } else if (seg.startsWith("show_share_btn")) {
            	//展示分享按钮
            	mShareQuery = seg.substring(seg.indexOf("?") + 1);
            	// show_share_btn stores the raw text after the first '?' in mShareQuery and shows
            	// the share icon. A later icon tap replays it as "share?" plus that text.
            	mRightIcon.setVisibility(View.VISIBLE);
        		mRightIcon.setImageResource(R.drawable.ic_title_share);
            	overrided = true;
        	} else if(seg.startsWith("share")){
                   try {
                       // The whole segment is URL-decoded first, then the text after '?' is parsed
                       // as one JSON object. So the share query is URL-encoded JSON, not key=value
                       // pairs.
                       String shareSeg = URLDecoder.decode(seg, "utf-8");
                       Logger.i("url:" + shareSeg);
                       String sharePath = shareSeg.substring(shareSeg.indexOf("?") + 1);
                       JSONObject json = new JSONObject(sharePath);
                       // Only a code of "success" opens the share dialog. Any other code, or a
                       // parse error, shows the same failure toast.
                       if ("success".equals(json.optString("code"))) {
                           // The id and content type are kept for onShareSuccess, which reports
                           // the share to the server once the share-success broadcast arrives.
                           mShareId = json.optString("id");
                           String share_type = json.optString("share");
                           String link_base = json.optString("link");
                           String token = json.optString("token");
                           mCallbackType = json.optString("callback_type");
                           mContentType = json.optString("content_type");
                           String appid = json.optString("appid");
                           Logger.i("appweb share appid = " + appid);
                           if (!TextUtils.isEmpty(appid)) {
                           }
                           // The link and the token are joined directly, with no separator added
                           // between them.
                           String share_url = link_base + token;
                           List<String> imgs = null;
                           // "imageurls" is optional. If it is missing or is not a string array,
                           // imgs stays null and the share dialog gets no image list.
                           try {
                               String imgStr = json.getString("imageurls");
                               imgs = JSONArray.parseArray(imgStr, String.class);
                           } catch (Exception e) {
                           }

                           // Single images use the "image" field, while the list from "imageurls"
                           // is passed alongside it.
                           ShareManager.getInstance().setShareType(share_type).showShareDialogSell(this, share_url, json.optString("title"), json.optString("intro"), json.optString("image"), imgs);
                       } else {
                           ToastUtil.showToastShort(getApplicationContext(), "分享信息获取失败");
                       }
                   } catch (Exception e) {
                       ToastUtil.showToastShort(getApplicationContext(), "分享信息获取失败");
                       e.printStackTrace();
                   }
                   
                   overrided = true;
               }else if (seg.startsWith("img_to_big")) {
				// The image address after '?' is URL-decoded and opened in the full-screen gallery
				// dialog.
				String img = seg.substring(seg.indexOf("?") + 1);
				new ImageGalleryDialog(BaseWebActivity.this, URLDecoder.decode(img));
				overrided = true;
			}else if (seg.startsWith("kefu")) {
				ActivityNavigator.toCustomerService(this);
    			overrided = true;
			} else if (seg.startsWith("clipboard")) {
				String sharePath;
				try {
					// Copies the raw text after '?' to the clipboard. Unlike other commands, it is
					// not URL-decoded.
					sharePath = seg.substring(seg.indexOf("?") + 1);
					StringUtils.copyTOClipboard(this, sharePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				overrided = true;
			} else if (seg.startsWith("specified_action")) {
				// Stored before the login check so that the REQUEST_LOGIN_ACTION reply can replay
				// the same command.
				mSpecifiedActionUrl = seg;

				// 判断是否需要登陆，如果需要登陆，就要求登陆，跳转到登陆界面，然后返回，跳转目标页面
				if (seg.contains("need_login")) {
					// The "need_login" marker can appear anywhere in the segment. Login state is
					// read at the moment the command runs.
					mLoggedIn = ((EarnApplication) getApplication()).isLogin;
					if (mLoggedIn) {
						try {
			        		// In the need_login form, the first parameter is the activity class
			        		// name itself. Each further parameter is key=value=Type; for example,
			        		// "id=3=Int" puts the int 3 under "id". Unknown type names are
			        		// skipped, and a parameter with fewer than three parts throws, which
			        		// ends in the toast below.
			        		String[] queryParams = seg.substring(seg.indexOf("?") + 1).split("&");
			    			
			    			Intent intent = new Intent();
			    			// The class is looked up inside this app's own package.
			    			intent.setClassName(getPackageName(), queryParams[0]);
			    			if (queryParams.length > 1) {
								for (int i = 1; i < queryParams.length; i++) {
									String kv[] = queryParams[i].split("=");
									if ("String".equals(kv[2])) {
										intent.putExtra(kv[0], kv[1]);
									} else if ("Bool".equals(kv[2])) {
										intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
									} else if ("Int".equals(kv[2])) {
										intent.putExtra(kv[0], Integer.parseInt(kv[1]));
									} else if ("Long".equals(kv[2])) {
										intent.putExtra(kv[0], Long.parseLong(kv[1]));
									} else if ("Float".equals(kv[2])) {
										intent.putExtra(kv[0], Float.parseFloat(kv[1]));
									} else if ("Double".equals(kv[2])) {
										intent.putExtra(kv[0], Double.parseDouble(kv[1]));
									}
								}
							}
			    			startActivity(intent);
			                AnimationUtil.pushLeftInAndOut(this);
						} catch (Exception e) {
		                    ToastUtil.showToastLong(this, "暂无响应，请稍后重试");
						}
	    			} else {
		    			// The user is not logged in, so login comes first. onActivityResult
		    			// rebuilds this intent from mSpecifiedActionUrl when login returns OK.
		    			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN_ACTION);
		                AnimationUtil.pushLeftInAndOut(this);
					}
				} else {
	        		try {
	        			// In the plain form, the first parameter is name=Class and only the part
	        			// after '=' is used as the class name. The extras follow the same
	        			// key=value=Type rule as the need_login form.
	        			String[] params = seg.substring(seg.indexOf("?") + 1).split("&");
		    			Intent intent = new Intent();
		    			String[] intentName = params[0].split("=");
		    			intent.setClassName(getPackageName(), intentName[1]);
		    			if (params.length > 1) {
			    			for (int i = 1; i < params.length; i++) {
								String kv[] = params[i].split("=");
								if ("String".equals(kv[2])) {
									intent.putExtra(kv[0], kv[1]);
								} else if ("Bool".equals(kv[2])) {
									intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
								} else if ("Int".equals(kv[2])) {
									intent.putExtra(kv[0], Integer.parseInt(kv[1]));
								} else if ("Long".equals(kv[2])) {
									intent.putExtra(kv[0], Long.parseLong(kv[1]));
								} else if ("Float".equals(kv[2])) {
									intent.putExtra(kv[0], Float.parseFloat(kv[1]));
								} else if ("Double".equals(kv[2])) {
									intent.putExtra(kv[0], Double.parseDouble(kv[1]));
								}
							}
			    			
						}
		    			startActivity(intent);
		                AnimationUtil.pushLeftInAndOut(this);
					} catch (Exception e) {
	                    ToastUtil.showToastLong(this, "暂无响应");
					}
				}
				
    			overrided = true;
			} else if (seg.contains("back_1")) { // 返回到之前的页面
				if (hideCustomViewIfShowing()) {
					// pass
				} else if (!getWebGoBack()) {
					finish();
				}
				
				overrided = true;
			} else if (seg.contains("back_all")) {
				// Closes the screen whatever the web history holds.
				finish();

				overrided = true;
			}
        } else if (url.startsWith("tel:")) {
    		// Opens the dialer with the number filled in, using ACTION_DIAL. It does not place the
    		// call.
    		try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                Uri data = Uri.parse(url);
                intent.setData(data);
                startActivity(intent);
    		} catch (Exception e) {
				e.printStackTrace();
			}
    		
			overrided = true;
		} else if (url.startsWith("sms:")) {
			try {
				// The text after "sms:" is reused as an smsto: URI, so "sms:123" opens a new
				// message to 123.
				String body = url.substring(url.indexOf("sms:") + "sms:".length());
				Uri parse = Uri.parse("smsto:" + body);
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, parse);
				startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			overrided = true;
            
		}
    	
    	return overrided;
    }
    
	/**
	 * Returns false when there is no web history, so callers can finish the screen instead.
	 * mBackNavigating stops the next onPageStarted from replacing the title taken here from the
	 * back-forward list.
	 */
	public boolean getWebGoBack() {
		boolean wentBack = false;
        if (mWebView != null && mWebView.canGoBack()) {
            mBackNavigating = true;
            // The error layout is hidden because the earlier page is shown again, even if the
            // current one had failed.
            mErrorLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.goBack();
            
            String title = mWebView.copyBackForwardList().getCurrentItem().getTitle();
            
            Logger.e("title11=" + title);
            mTitleText.setText(title);
            
            mWebView.setVisibility(View.VISIBLE);
            wentBack = true;
        }
        
        return wentBack;
    }
	
    /**
     * The left and right title containers are mapped to the ids of their child views, so a tap
     * anywhere in those areas acts like a tap on the icon.
     */
    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	
    	// Container taps, title-text taps and pick-dialog buttons all go through
    	// handleDialogClick.
    	if (id == R.id.title_layout_left) {
			handleDialogClick(R.id.title_iv_left);
		} else if (id == R.id.title_layout_right) {
			
			// 右侧文字可见时按文字处理，否则按图标处理
			if (mRightText.getVisibility() == View.VISIBLE) {
				handleDialogClick(R.id.title_tv_right);
			} else {
				handleDialogClick(R.id.title_iv_right);
			}
		} else {
			// The centre title area and the error button also arrive here. The title area has no
			// case, so a tap on it does nothing.
			handleDialogClick(id);
		}
    	
    }
    
    /**
     * Views are looked up before the WebView is set up, because the clients use them in their
     * callbacks. mLink is tested as a protocol command before it is loaded, so a command link
     * performs its action and closes the screen.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_base_webview_layout);

        // The permit-all thread policy lets disk and network calls on this thread run without
        // StrictMode penalties.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
            .permitAll().build());
		}
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Turns on hardware acceleration for this window, which the WebView uses for video and
            // animations.
            getWindow().setFlags(
            		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    	mLink = getIntent().getStringExtra("web_extra_link");
    	mPageTitle = getIntent().getStringExtra("web_extra_title");

    	// Read once, so the progress bar does not follow later rotations.
    	mProgressFullWidth = ScreenInfo.getInstance(this).width;

        mTitleLayout = (ViewGroup)findViewById(R.id.base_title_layout);
        mTitleText = (TextView)findViewById(R.id.title_tv_text);
        mLeftIcon = (ImageView)findViewById(R.id.title_iv_left);
        mRightText = (TextView)findViewById(R.id.title_tv_right);
        mRightIcon = (ImageView) findViewById(R.id.title_iv_right);
        
        mWebView = (WebView)findViewById(R.id.activity_main_webview);
        mProgressBar = findViewById(R.id.activity_main_webview_tv_progress);
        mErrorLayout = (LinearLayout)findViewById(R.id.act_webview_error);
        
        findViewById(R.id.title_layout_left).setOnClickListener(this);
        findViewById(R.id.title_layout_right).setOnClickListener(this);
        findViewById(R.id.title_layout_text).setOnClickListener(this);
        mLeftIcon.setOnClickListener(this);
        mRightText.setOnClickListener(this);
        mRightIcon.setOnClickListener(this);
        findViewById(R.id.act_webview_error_btn).setOnClickListener(this);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setDatabaseEnabled(true);
        // Geolocation permissions persist in a private app directory named "database".
        String databasePath = getApplicationContext().getDir("database",
        		Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        mWebViewClient = new CustomWebViewClient();
        mWebView.setWebViewClient(mWebViewClient);
        mWebChromeClient = new CustomWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        // Downloads that the page starts are handled by DownloadStartListener rather than by the
        // WebView.
        mWebView.setDownloadListener(new DownloadStartListener(this));
        final JsBridge jsBridge = new JsBridge();
        // Page JavaScript calls JsBridge through the global name "jkyjs". Those calls run off the
        // UI thread, and the bridge only posts messages to mPayHandler.
        mWebView.addJavascriptInterface(jsBridge, "jkyjs");
        String userAgentString = webSettings.getUserAgentString();
		// The app marker is appended to the stock user agent, so pages can tell they are running
		// inside this app.
		webSettings.setUserAgentString(userAgentString + " 100zhuan safari webkit;");
        // Must be matched by the unregister call in onDestroy.
        registerReceiver(mShareReceiver, new IntentFilter("action_share_success_for_100earn"));
        
        if (handleProtocolUrl(mLink)) {
        	finish();
        }
        else {
            mCurrentUrl = new String(mLink);
			WebviewInstrumentation.loadUrl(mWebView, mLink);
    		
    		//如果本地没网络，直接显示错误页面
    		if (!NetworkUtils.getInstacne(this).isAvailable()) {
    			// The load is still started. Only the error layout is shown early, and the WebView
    			// stays visible behind it until onReceivedError hides it.
    			mErrorLayout.setVisibility(View.VISIBLE);
			}
        }
    }

    /**
     * On close, all cookies are cleared, session and persistent alike, for every WebView in the
     * app. Each receiver unregister sits in its own try, because unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // CookieSyncManager needs createInstance before getInstance can be used.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(mShareReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(mSessionReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * WebView.onPause is called through reflection. Any failure, such as the method not being
     * found, is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            mWebView.getClass().getMethod("onPause").invoke(mWebView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors onPause and resumes the WebView through reflection, with failures only logged.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mWebView.getClass().getMethod("onResume").invoke(mWebView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles titles, progress, JavaScript dialogs, fullscreen video and file choosers. It holds
     * one pending upload callback for each callback style, and onActivityResult completes it.
     */
    @SuppressLint("NewApi")
    public final class CustomWebChromeClient extends WebChromeClient {
		/**
		 * Not null while a fullscreen view has replaced the WebView in its parent.
		 * hideCustomViewIfShowing reads it.
		 */
		public View mCustomView = null;
		private CustomViewCallback mCustomViewCallback = null;
		/**
		 * The single-Uri callback that the older openFileChooser overloads use.
		 */
		private ValueCallback<Uri> mUploadMessage;
		// 针对5.0++，需要添加此变量来接收并处理返回值
		private ValueCallback<Uri[]> mUploadMessageArray;
		
		/**
		 * Page title changes overwrite the title bar, including a title set just before by
		 * getWebGoBack.
		 */
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			
			Logger.e("title111 = " + title);
			mTitleText.setText(title);
		}
		
		/**
		 * Scales the bar to the progress, so 45 on a 1080 px screen gives 486 px. The bar hides at
		 * 100. Above 60 without an error, the page is shown and the timeout is cancelled.
		 */
		@Override
    	public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			Logger.i("url = " + view.getUrl());
			Logger.i("newProgress = " + newProgress);
			float fraction = (newProgress / 100.0f);
			ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
			layoutParams.width = (int) (fraction * mProgressFullWidth);
			mProgressBar.setLayoutParams(layoutParams);
			
			if (newProgress >= 100) {
				mProgressBar.setVisibility(View.GONE);
			} else {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			if (newProgress > 60 && !mLoadError) {
				mErrorLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				mTimeoutHandler.removeMessages(0);
			}
		}
    	
		/**
		 * GeolocationPrompt receives the origin and callback, so the user's answer decides whether
		 * this origin may use location.
		 */
		@Override
    	public final void onGeolocationPermissionsShowPrompt(String origin,
    			GeolocationPermissions.Callback callback) {
    		GeolocationPrompt.show(BaseWebActivity.this, origin, callback);
    		super.onGeolocationPermissionsShowPrompt(origin, callback);
    	}
    	
		/**
		 * Reverses onShowCustomView by putting the WebView back into the parent in place of the
		 * custom view. If removing the view fails, the custom view is dropped and the page steps
		 * back in history.
		 */
		@Override
    	public void onHideCustomView() {
			super.onHideCustomView();
			Logger.d("WidgetChromeClient", "sam debug in hideCustom Ex: "
					+ Thread.currentThread().getId());
			if (mCustomView != null) {
				if (mCustomViewCallback != null) {
					mCustomViewCallback.onCustomViewHidden();
					mCustomViewCallback = null;
				}
				try {
					ViewGroup parent = (ViewGroup) mCustomView.getParent();
					parent.removeView(mCustomView);
					parent.addView(mWebView);
					mCustomView = null;
				} catch (Exception e) {
					mCustomView = null;
					mWebView.goBack();
				}
			}
		}

		/**
		 * When a callback is already pending, this call only reports the old view as hidden and
		 * does not attach the new view. Otherwise the WebView is swapped out for the new view in
		 * the same parent.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			if (mCustomViewCallback != null) {
				mCustomViewCallback.onCustomViewHidden();
				mCustomViewCallback = null;
			} else {
				Logger.d("WidgetChromeClient", "sam debug in showCustomView Ex: "
						+ Thread.currentThread().getId());
				ViewGroup parent = (ViewGroup) mWebView.getParent();
				Logger.d("WidgetChromeClient", "sam debug Ex: " + parent.getClass().getName());
				parent.removeView(mWebView);
				parent.addView(view);
				mCustomView = view;
				mCustomViewCallback = callback;
			}
		}
    	
    	/**
    	 * Expects the alert text to be URL-encoded JSON with "msg" and "btn". Plain text that
    	 * fails decoding or parsing falls back to the default WebView alert.
    	 */
    	@Override
    	public boolean onJsAlert(WebView view, String url, String message,
    			final JsResult result) {
    		Logger.i("message = " + message);
    		
    		try {
    			message = URLDecoder.decode(message, "utf-8");

    			JSONObject json = new JSONObject(message);
    			String msg = json.optString("msg");
    			String btn = json.optString("btn");

    			// Returning true means this code owns the JsResult. AlertConfirmListener must
    			// complete it, or the page's script stays blocked.
    			DialogHelper.showDialog(BaseWebActivity.this, null, msg,
    					btn, null, new AlertConfirmListener(this, result), false);
    		} catch (Exception e) {
    			return super.onJsAlert(view, url, message, result);
    		}
    		
    		return true;
    	}
    	
        /**
         * Uses the same JSON form as onJsAlert, with "msg", "btn_ok" and "btn_cancel". Separate
         * listeners for the buttons and for cancel make sure the JsResult is always completed.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
    		try {
    			message = URLDecoder.decode(message, "utf-8");

    			JSONObject json = new JSONObject(message);
    			String msg = json.optString("msg");
    			String btn_ok = json.optString("btn_ok");
    			String btn_cancel = json.optString("btn_cancel");

    			DialogHelper.showDialog(BaseWebActivity.this, null, msg, btn_ok,
    					btn_cancel, new AlertButtonListener(this, result), true,
    					false, false, false, new AlertCancelListener(this, result));
    		} catch (Exception e) {
    			return super.onJsConfirm(view, url, message, result);
    		}
    		
    		return true;
        }
        
        /**
         * Shows a plain dialog with a one-line input prefilled with defaultValue. The confirm,
         * cancel and dismiss listeners together cover every way out, so the prompt result is
         * always completed.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            AlertDialog.Builder alertSample = new AlertDialog.Builder(view.getContext());
            alertSample.setTitle("温馨提示").setMessage(message);

            final EditText et = new EditText(view.getContext());
            et.setSingleLine();
            et.setText(defaultValue);
            // Confirm passes the EditText to PromptConfirmListener, which reads the typed value
            // when the button is pressed.
            alertSample.setView(et)
            .setPositiveButton( "确定", new PromptConfirmListener(this, result, et))
            .setNeutralButton( "取消", new PromptCancelClickListener(this, result))
            .setOnCancelListener( new PromptCancelListener(this, result));

            alertSample.create().show();

            return true;
        }

        // for Android < 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        	// This overload gets no accept type, so it always opens the image pick dialog.
        	mUploadMessage = uploadMsg;
			Logger.i("openFileChooser <3.0");
        	Logger.i("openFileChooser <3.0  execute");
        	mPickType = REQUEST_IMAGE_CHOOSER;
        	showPickDialog();
        }

        // for Android >= 3.0
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
    		Logger.i("openFileChooser 3.0--4.0");
        	Logger.i("openFileChooser 3.0--4.0 execute");
        	if ("video/*".equals(acceptType)) {
        		mPickType = REQUEST_VIDEO_CHOOSER;
			} else {
				mPickType = REQUEST_IMAGE_CHOOSER;
			}
        	mUploadMessage = uploadMsg;
        	showPickDialog();
        }

        //for Android >= 4.1
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        	// The capture hint is ignored. The user still chooses between camera and gallery in
        	// the pick dialog.
        	Logger.i("openFileChooser 4.0++" + acceptType);
        	Logger.i("openFileChooser 4.0++execute" + acceptType);
        	if ("video/*".equals(acceptType)) {
        		mPickType = REQUEST_VIDEO_CHOOSER;
			} else {
				mPickType = REQUEST_IMAGE_CHOOSER;
			}
        	mUploadMessage = uploadMsg;
        	showPickDialog();
        }
        
        // 注意5.0++才有的方法
        @Override
        public boolean onShowFileChooser(WebView webView,
                ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Returning true commits this client to calling filePathCallback later, from the
			// dialog dismissal or from onActivityResult.
			Logger.i("openFileChooser 5.0++");
			String acceptType = "image/*";
			if (fileChooserParams.getAcceptTypes() != null) {
				acceptType = fileChooserParams.getAcceptTypes()[0];
			}
			Logger.i("openFileChooser 5.0++execute" + acceptType);
        	mUploadMessageArray = filePathCallback;
			if ("video/*".equals(acceptType)) {
				mPickType = REQUEST_VIDEO_CHOOSER;
			} else {
				mPickType = REQUEST_IMAGE_CHOOSER;
			}
			showPickDialog();
        	return true;
        }

        /**
         * 5.0以下回传选中的文件
         * @param data
         */
        public void setOnReceiveValue(Uri data) {
        	// Completes the single-Uri callback. Null tells the page that no file was chosen.
        	if (data != null) {
        		mUploadMessage.onReceiveValue(data);
			} else {
				mUploadMessage.onReceiveValue(null);
			}
        }
        
        /**
         * parseResult with RESULT_OK turns the intent's data Uri into the Uri array that the 5.0+
         * callback expects. A null intent sends null.
         */
        public void setOnReceiveValue5(Intent data) {
        	if (data != null) {
        		mUploadMessageArray.onReceiveValue(FileChooserParams.parseResult(Activity.RESULT_OK, data));
			} else {
				mUploadMessageArray.onReceiveValue(null);
			}
        }
        
        public ValueCallback<Uri> getUploadMessage() {
            return mUploadMessage;
        }
    }

	/**
	 * Busy flags indexed by HTTP tag, for tags 0 to 9. onAfter clears the flag for the tag that
	 * finished, and index 5 guards the video upload.
	 */
	protected boolean[] mUploading = new boolean[10];
	/**
	 * pickImageCapture and pickVideoCapture replace these default names with timestamped ones, and
	 * onActivityResult looks for the file under the current name.
	 */
	private String mImageTempName = "web_image_tmp.jpg";
	private String mVideoTempName = "web_video_tmp.mp4";

	/**
	 * Replies from the pick dialog's camera button carry the chooser code (20010 or 20011), and
	 * gallery replies carry 20012 or 20013. So the image and video chooser branches below are the
	 * ones that answer the page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On cancel, only chooser-range codes get a null answer. A cancelled REQUEST_CAPTURE_IMAGE
		// (20000) returns without touching the upload callbacks.
		if (resultCode != Activity.RESULT_OK) {
			// 取消时回传null
			if (requestCode >= REQUEST_IMAGE_CHOOSER && requestCode <= REQUEST_VIDEO_GALLERY) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mWebChromeClient.setOnReceiveValue5(null);
				} else {
					mWebChromeClient.setOnReceiveValue(null);
				}
			}
			return;
		}
		
		// 登陆回来之后，重新加载页面
		if (requestCode == REQUEST_LOGIN) {
			// Loads the decoded goal_url if one was given, otherwise reloads the page that asked
			// for login.
			if(!TextUtils.isEmpty(mGoalUrl)){
				WebviewInstrumentation.loadUrl(mWebView, mGoalUrl);
			} else {
				WebviewInstrumentation.loadUrl(mWebView, mWebView.getUrl());
			}
		} else if (requestCode == REQUEST_LOGIN_ACTION) {
			try {
        		// Same need_login parsing as in handleProtocolUrl: the first parameter is the
        		// class name and the rest are key=value=Type extras.
        		String[] queryParams = mSpecifiedActionUrl.substring(mSpecifiedActionUrl.indexOf("?") + 1).split("&");
    			
    			Intent intent = new Intent();
    			intent.setClassName(getPackageName(), queryParams[0]);
    			if (queryParams.length > 1) {
					for (int i = 1; i < queryParams.length; i++) {
						String kv[] = queryParams[i].split("=");
						if ("String".equals(kv[2])) {
							intent.putExtra(kv[0], kv[1]);
						} else if ("Bool".equals(kv[2])) {
							intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
						} else if ("Int".equals(kv[2])) {
							intent.putExtra(kv[0], Integer.parseInt(kv[1]));
						} else if ("Long".equals(kv[2])) {
							intent.putExtra(kv[0], Long.parseLong(kv[1]));
						} else if ("Float".equals(kv[2])) {
							intent.putExtra(kv[0], Float.parseFloat(kv[1]));
						} else if ("Double".equals(kv[2])) {
							intent.putExtra(kv[0], Double.parseDouble(kv[1]));
						}
					}
				}
    			startActivity(intent);
                AnimationUtil.pushLeftInAndOut(this);
			} catch (Exception e) {
                ToastUtil.showToastLong(this, "暂无响应，请稍后重试");
			}
		} else {
			// Camera intents that write to EXTRA_OUTPUT usually return no data, and then the
			// expected temp file path is used instead.
			Uri fileUri = data == null ? null : data.getData();

			// For capture and pick codes, this branch only resolves the image path and shows
			// toasts on failure. It does not call back into the page.
			if (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_PICK_IMAGE) {
				try {
					String path = WEB_TEMP_DIR + mImageTempName;
					if (fileUri != null) {
						// A content Uri is resolved through the MediaStore DATA column. When the
						// resolver returns no cursor, the Uri's own path is used, and an empty
						// path ends the pick with null.
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
						if (cursor == null) {
							path = fileUri.getPath();
							if (TextUtils.isEmpty(path)) {
								ToastUtil.showToastShort(BaseWebActivity.this, "图片加载失败，请确认图片存在...");
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									mWebChromeClient.setOnReceiveValue5(null);
								} else {
									mWebChromeClient.setOnReceiveValue(null);
								}
								return;
							}
						} else {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							path = cursor.getString(columnIndex);
							cursor.close();
						}
					} else {
						// Without a Uri, the camera should have written the temp file. If it is
						// missing, the user only gets a toast.
						if (!new File(path).exists()) {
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
			} else if (requestCode == REQUEST_CAPTURE_VIDEO || requestCode == REQUEST_PICK_VIDEO) {
				try {
					String path = WEB_TEMP_DIR + mVideoTempName;
					if (fileUri != null) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
						if (cursor == null) {
							path = fileUri.getPath();
							if (TextUtils.isEmpty(path)) {
								ToastUtil.showToastShort(BaseWebActivity.this, "图片加载失败，请确认图片存在...");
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
						// Stops a second video upload from starting while the first runs. onAfter
						// clears the flag for tag 5.
						if (mUploading[5]) {
							ToastUtil.showToastShort(BaseWebActivity.this, "视频正在上传，请稍候...");
						} else {
							showLoading();
							mUploading[5] = true;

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
			} else if (requestCode == REQUEST_IMAGE_CHOOSER || requestCode == REQUEST_IMAGE_GALLERY) {
				// For image chooser replies, the path is resolved the same way, then the image is
				// shrunk and sent to the page as a file Uri.
				try {
					String path = WEB_TEMP_DIR + mImageTempName;
					if (fileUri != null) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
						if (cursor == null) {
							path = fileUri.getPath();
							if (TextUtils.isEmpty(path)) {
								ToastUtil.showToastShort(BaseWebActivity.this, "图片加载失败，请确认图片存在...");
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									mWebChromeClient.setOnReceiveValue5(null);
								} else {
									mWebChromeClient.setOnReceiveValue(null);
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

						// 压缩图片
						Bitmap smallBmp = ImageUtils.getSizedBitmap(800, 800, path);
						// The shrunk image (bounded by 800 x 800) is saved at quality 100 under
						// one fixed cache name, so each pick overwrites the previous cache file.
						FileUtils.saveBmpToSDCard(smallBmp, 100, WEB_TEMP_DIR, "upload_image_cache_small.jpg");
						// Only the saved file is passed on, so the bitmap's memory can be freed
						// right away.
						smallBmp.recycle();
						
						Uri uri = Uri.fromFile(new File(WEB_TEMP_DIR + "upload_image_cache_small.jpg"));
						
						// Camera replies can have no intent, and a new one is made so that
						// setOnReceiveValue5 can parse its data Uri.
						if (data == null) {
							data = new Intent();
						}
						data.setData(uri);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mWebChromeClient.setOnReceiveValue5(data);
						} else {
							mWebChromeClient.setOnReceiveValue(uri);
						}
					} else {
						ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mWebChromeClient.setOnReceiveValue5(null);
						} else {
							mWebChromeClient.setOnReceiveValue(null);
						}
					}
				} catch (Exception e) {
					ToastUtil.showToastShort(getApplicationContext(), "图片加载失败，请重试");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mWebChromeClient.setOnReceiveValue5(null);
					} else {
						mWebChromeClient.setOnReceiveValue(null);
					}
					e.printStackTrace();
				}
			} else if (requestCode == REQUEST_VIDEO_CHOOSER || requestCode == REQUEST_VIDEO_GALLERY) {
				try {
					// A recorded video is expected under mVideoTempName, the timestamped name set
					// by pickVideoCapture.
					String path = WEB_TEMP_DIR + mVideoTempName;
					if (fileUri != null) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = getContentResolver().query(fileUri, filePathColumn, null, null, null);
						if(cursor==null){
							path = fileUri.getPath();
							if (TextUtils.isEmpty(path)) {
								ToastUtil.showToastShort(BaseWebActivity.this, "图片加载失败，请确认图片存在...");
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									mWebChromeClient.setOnReceiveValue5(null);
								} else {
									mWebChromeClient.setOnReceiveValue(null);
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
					
					// Videos are not compressed: the page gets a file Uri to the original path.
					if (!TextUtils.isEmpty(path)) {
						Uri uri = Uri.fromFile(new File(path));
						if (data == null) {
							data = new Intent();
						}
						data.setData(uri);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mWebChromeClient.setOnReceiveValue5(data);
						} else {
							mWebChromeClient.setOnReceiveValue(data.getData());
						}
					} else {
						ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							mWebChromeClient.setOnReceiveValue5(null);
						} else {
							mWebChromeClient.setOnReceiveValue(null);
						}
					}
				} catch (Exception e) {
					ToastUtil.showToastShort(getApplicationContext(), "视频加载失败，请重试");
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						mWebChromeClient.setOnReceiveValue5(null);
					} else {
						mWebChromeClient.setOnReceiveValue(null);
					}
					e.printStackTrace();
				}
			}
		}
		
	}

    /**
     * h5的jsbridge接口
     *
     */
    public final class JsBridge {

        /**
         * Packs the payment fields into a Bundle under fixed keys and posts MSG_PAY_ALIPAY, so the
         * work continues on mPayHandler's thread instead of the JavaScript thread.
         */
        @JavascriptInterface
        public final void pay_alipay(String tradeno, String subject, String body, String price, String url) {
            Logger.i("tradeNo = " + tradeno + " subject = " + subject + " price = " + price);
            Message msg = new Message();
        	Bundle bundle = new Bundle();
        	bundle.putString("tradeNo", tradeno);
        	bundle.putString("subject", subject);
        	bundle.putString("body", body);
        	bundle.putString("price", price);
        	bundle.putString("callbackUrl", url);
        	msg.setData(bundle);
            msg.what = MSG_PAY_ALIPAY;
            mPayHandler.sendMessage(msg);
        }
        
        /**
         * qrcodeurl is stored under "tradeNo" and subject under "time". The handler for
         * MSG_PAY_WECHAT must read these same keys.
         */
        @JavascriptInterface
        public final void pay_wechat(String qrcodeurl, String subject) {
            Logger.i("tradeNo = " + qrcodeurl);
        	Message msg = new Message();
        	Bundle bundle = new Bundle();
        	bundle.putString("tradeNo", qrcodeurl);
        	bundle.putString("time", subject);
        	msg.setData(bundle);
            msg.what = MSG_PAY_WECHAT;
            mPayHandler.sendMessage(msg);
        }
        
        /**
         * The QQ number goes as the message obj, with no Bundle.
         */
        @JavascriptInterface
        public final void openAppointedQQ(String qq) {
        	Message msg = new Message();
        	msg.obj = qq;
            msg.what = MSG_OPEN_QQ;
            mPayHandler.sendMessage(msg);
        }
        
        @JavascriptInterface
        public final void openAppointedQQGroup(String group) {
        	Message msg = new Message();
        	msg.obj = group;
            msg.what = MSG_OPEN_QQ_GROUP;
            mPayHandler.sendMessage(msg);
        }
       
    }
    
    /**
     * Parses every reply into ApiResponse. A body that is not JSON shows a network error toast.
     * With code 200, only tag 2 (the share report from onShareSuccess) does anything here.
     */
    @Override
    public void onSuccess(String body, String url, boolean isCache, int tag) {
        Logger.i("http", url);
        Logger.jsonI("http", body);
        
        ApiResponse response;
        try {
            response = com.alibaba.fastjson.JSONObject.parseObject(body, ApiResponse.class);
        } catch (JSONException e) {
            ToastUtil.showToastLong(this, "网络错误，请稍后重试");
			return;
        }

		switch (response.getCode()) {
		case 200:
			String data = response.getData();
			
        	if (tag == 2) {
                // Cleared first, so the same share is never reported twice, even if the reward
                // cannot be shown.
                mShareId = null;
                float ret = 0;
                try {
					JSONObject json = new JSONObject(data);
					String goldStr = json.optString("ret");
                    // A zero or unparseable "ret" means no reward, and no popup is shown.
                    ret = StringUtils.string2float(goldStr);
            		if (ret == 0) {
            			break;
            		}
				} catch (Exception e) {
					e.printStackTrace();
					break; // 无法解析时直接跳出，不再显示分享奖励
				}
                // Float concatenation always gives a decimal point, so a ret of "2" shows as
                // "+2.0".
                String reward = ret + "";

                // Built on the first reward and reused afterwards. Only the text changes per
                // share.
                if (mRedPacketPopup == null) {
                    mRedPacketView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow_share_red_packet, null);

                    mRedPacketPopup = new PopupWindow(mRedPacketView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mRedPacketText = (TextView) mRedPacketView.findViewById(R.id.layout_popupwindow_red_packet_tv);
                    
                    mRedPacketPopup.setFocusable(true);
                    mRedPacketPopup.setOutsideTouchable(true);
                    // With a background drawable set, touches outside the popup dismiss it, as
                    // setOutsideTouchable expects.
                    mRedPacketPopup.setBackgroundDrawable(new BitmapDrawable());
                    mRedPacketPopup.setAnimationStyle(R.style.popwin_red_packet_anim_style);
                }
                
                mRedPacketText.setText(String.format("分享获得\n+%s", reward));
    			
            	// Not shown while finishing, to avoid attaching a window to a closing activity.
            	// Message 0, sent after 5000 ms, goes to mPopupDismissHandler.
            	if (!isFinishing()) {
                    mRedPacketPopup.showAtLocation(mTitleLayout, Gravity.CENTER, 0, 0);
                    mPopupDismissHandler.sendEmptyMessageDelayed(0, 5000);
				}
        	}

			break;
		// Code 400 shows the server's message. Every other non-200 code does the same in the
		// default branch.
		case 400:
			ToastUtil.showToastLong(this, response.getMsg());
			break;
		
		default:
			String msg = response.getMsg();
			int errorCode = response.getCode();
			String errorData = response.getData();
			ToastUtil.showToastLong(this, msg);
			break;
		}
    }

	/**
	 * A null response means no reply arrived at all, so the user is asked to check the network. A
	 * failed share report (tag 2) drops the stored share id.
	 */
	@Override
	public void handleNetErr(okhttp3.Call call, Response response, Exception e, String url, boolean isCache, int tag) {

		Logger.e("http", "网络加载错误");
		Logger.e("http", url);
		if (response == null) {
			ToastUtil.showToastLong(this, "加载失败，请设置网络");
		} else {
			ToastUtil.showToastLong(this, "网络加载较慢");
		}
		
		if (tag == 2) {
			mShareId = null;
		}
	}

	@Override
	public void onBefore(HttpRequest request, int tag) {
		
	}

	/**
	 * Runs after every request, whether it succeeded or failed, and frees the loading dialog and
	 * the busy flag for its tag. Tags must stay below 10 to index mUploading.
	 */
	@Override
	public void onAfter(String url, okhttp3.Call call, Response response, Exception e, int tag) {
		hideLoading();
		mUploading[tag] = false;
	}

	/**
	 * Reports to the HTTP client whether this activity is finishing.
	 */
	@Override
	public boolean disableListener() {
		return isFinishing();
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float rate, long netSpeed, int tag) {
		
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float rate, long netSpeed, int tag) {
		
	}
	
	/**
	 * One lazily built loading dialog is shared by page loads, the video upload, the share report
	 * and payments.
	 */
	private LoadingDialog mLoadingDialog;
	protected final void showLoading(){
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		// Skipped while finishing, so no dialog window is attached to a closing activity.
		if(!isFinishing())
			mLoadingDialog.show();
	}
	
	protected final void hideLoading(){
		if(mLoadingDialog != null && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
	}

	/**
	 * Payments show the same shared loading dialog.
	 */
	final void showPayLoading() {
		showLoading();
	}

	/**
	 * 分享成功：把分享的id、内容类型和渠道报给服务器，奖励在onSuccess的tag 2里显示
	 */
	void onShareSuccess() {
		// No share id, or one already used by a tag 2 reply, means there is nothing to report.
		if (TextUtils.isEmpty(mShareId)) {
			return;
		}
		EarnApplication app = (EarnApplication) getApplication();
		showLoading();
		RequestParams params = new RequestParams();
		params.put("id", mShareId);
		if (!TextUtils.isEmpty(mContentType)) {
			params.put("content_type", mContentType);
		}
		// The uid is sent only for a logged-in user, so anonymous shares are reported without it.
		if (app.isLogin) {
			params.put("uid", app.userInfo.uid);
		}
		// The channel comes from ShareManager's record of which share target the user tapped.
		params.put("type", ShareManager.getInstance().getClickShareType());
		// The parameters are signed by customSignRequestParamsYBZ before posting, with tag 2 so
		// that onSuccess shows the reward.
		HttpClient.postCustomFixedParams(app.urlConfig.getIndexArticleShareCallBackUrl(),
				HttpClient.customSignRequestParamsYBZ(params), 2, this);
	}
	
	/**
	 * Needs mounted external storage. Each capture gets a new timestamped name, and the camera
	 * writes to that file through EXTRA_OUTPUT, where onActivityResult later looks for it.
	 */
	private void pickImageCapture (int what) {
		try {
	        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            	Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            	// Changing the name here also changes which file the image result branches treat
            	// as the capture.
            	mImageTempName = System.currentTimeMillis() + ".jpg";
            	
            	getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(WEB_TEMP_DIR, mImageTempName)));
	            startActivityForResult(getImageByCamera, what);
	            
			} else {
				ToastUtil.showToastShort(this, "存储卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(this, "拍照程序启动失败");
        }
	}
	
	private void pickVideoCapture (int what) {
		try {
	        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            	Intent getVideoByCamera = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	            mVideoTempName = System.currentTimeMillis() + ".mp4";
	            
            	getVideoByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(WEB_TEMP_DIR, mVideoTempName)));
	            startActivityForResult(getVideoByCamera, what);
	            
			} else {
				ToastUtil.showToastShort(this, "存储卡不可用");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(this, "录像程序启动失败");
		}
	}
	
	/**
	 * Opens the MediaStore image picker. The reply carries a content Uri that onActivityResult
	 * resolves to a file path.
	 */
	private void pickImageGallery (int what) {
		try {
			Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			
			startActivityForResult(getImage, what);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(this, "图片选择程序启动失败");
		}
		
	}
	
	private void pickVideoGallery (int what) {
		try {
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setType("video/*");
			getImage.addCategory(Intent.CATEGORY_OPENABLE);
			
			startActivityForResult(getImage, what);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(this, "视频选择程序启动失败");
		}
		
	}
	
	/**
	 * On ACTION_DOWN outside the focused EditText, the soft keyboard is hidden. Every touch clears
	 * mBackNavigating, so the next page load after user input resets the title again.
	 */
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                IBinder windowToken = v.getWindowToken();
                if (windowToken != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }
        mBackNavigating = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when an EditText has focus and the touch is outside its window bounds. Any
     * other focused view never hides the keyboard.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the EditText's edge counts as outside
            // and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
