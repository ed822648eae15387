/*
 * Gives every screen one onCreate sequence: shared objects first, then the subclass's early hook,
 * then the common layout and its title bar, then the subclass's views, then the finish-all
 * receiver. Title bar taps go through onClick into onNavClick. HTTP callbacks go through onSuccess
 * and handleNetErr into four overridable display hooks, and onAfter ends a request by hiding the
 * loading dialog and clearing its busy flag. The net-error and hint areas are ViewStubs, so they
 * cost nothing until first shown.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.view.LoadingDialog;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.AnimationUtil;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;
import com.ts.frescouse.loader.ImageLoader;

/**
 * Base for screens that use act_base_layout and may hold fragments: a title bar above a data
 * area, with the net-error stub inflated only when needed. HTTP replies are routed by their API
 * code: 200 to showDataView, 400 to showMessage, any other code to showErrorMessage, no reply to
 * showLoadError. Subclasses call setContentLayout and loadData themselves after super.onCreate.
 * It registers FragmentActivityFinishReceiver, so "intent_action_finish_all" closes every such screen.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, HttpCallback {

	/**
	 * Set in onCreate from getApplication and null until then, so field initializers and
	 * constructors cannot use it.
	 */
	public EarnApplication app;
	public SharedPrefs prefs;
	protected ImageLoader imageLoader;
	protected LayoutInflater layoutInflater;

	/**
	 * Busy flags, one per request code; onAfter clears flag requestCode.
	 */
	public boolean[] loadingFlags = new boolean[10];

	protected View baseLayout;
	protected ViewGroup titleLayout;
	protected TextView titleText;
	public TextView titleRightText;
	protected ImageView titleLeftIcon, titleRightIcon;
	public ViewGroup dataLayout;

	protected ViewStub hintStub, netErrorStub;
	protected ViewGroup hintLayout, netErrorLayout;
	public TextView hintText;
	protected TextView netErrorText, netErrorButton;

	/**
	 * Created by the first showLoadingDialog and reused afterwards; null means no dialog was ever
	 * shown.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver finishReceiver;

	/**
	 * Reads the intent; runs before the title views exist.
	 */
	protected abstract void initHintView();

	/**
	 * Runs inside onCreate once the title bar, data area and stubs are found; the data area is
	 * still empty here unless this method fills it.
	 */
	protected abstract void initViews();

	/**
	 * Nothing in this class calls it; subclasses decide when to load.
	 */
	protected abstract void loadData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: app, prefs and imageLoader are ready for initHintView; the title views
		// and the data area exist before initViews.
		app = (EarnApplication) getApplication();
		prefs = SharedPrefs.make(this);
		imageLoader = app.imageLoader;
		layoutInflater = LayoutInflater.from(this);

		initHintView();

		setContentView(R.layout.act_base_layout);
		baseLayout = findViewById(R.id.base_layout);
		titleLayout = (ViewGroup) findViewById(R.id.base_title_layout);
		titleText = (TextView) titleLayout.findViewById(R.id.title_tv_text);
		titleLeftIcon = (ImageView) titleLayout.findViewById(R.id.title_iv_left);
		titleRightText = (TextView) titleLayout.findViewById(R.id.title_tv_right);
		titleRightIcon = (ImageView) titleLayout.findViewById(R.id.title_iv_right);
		dataLayout = (ViewGroup) findViewById(R.id.base_data);
		hintStub = (ViewStub) findViewById(R.id.base_hint);
		netErrorStub = (ViewStub) findViewById(R.id.base_net_error);

		// Both the tappable containers and the views inside them get this listener, so a tap on
		// either reaches onClick, which then reports each container as one of its child ids.
		titleLayout.findViewById(R.id.title_layout_left).setOnClickListener(this);
		titleLayout.findViewById(R.id.title_layout_right).setOnClickListener(this);
		titleLayout.findViewById(R.id.title_layout_text).setOnClickListener(this);
		titleLeftIcon.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);

		initViews();

		finishReceiver = newFinishReceiver();
		// The receiver stays registered until onDestroy; subclasses pick its class through
		// newFinishReceiver.
		registerReceiver(finishReceiver, new IntentFilter("intent_action_finish_all"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(finishReceiver);
		// Dismissing here keeps the dialog's window from outliving the activity.
		dismissLoadingDialog();
	}

	/**
	 * Package-private factory; BaseActivity returns its own receiver type instead.
	 */
	BroadcastReceiver newFinishReceiver() {
		return new FragmentActivityFinishReceiver(this);
	}

	/**
	 * Fills the data area below the title bar, replacing what was there.
	 */
	protected final void setContentLayout(int layoutResId) {
		// Clearing first makes a second call replace the layout rather than stack a new one on
		// top.
		dataLayout.removeAllViews();
		// Inflating with the data area as parent but not attached lets the root's attributes
		// resolve; the explicit params of -1 and -1 (MATCH_PARENT) then make it fill the area in
		// both directions.
		dataLayout.addView(layoutInflater.inflate(layoutResId, dataLayout, false),
				new ViewGroup.LayoutParams(-1, -1));
	}

	protected final void setClickListenerById(int id) {
		// Throws NullPointerException if the current layout has no view with that id.
		findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on the left and right containers are reported as a child's id, as in BaseFragment.
		if (v.getId() == R.id.title_layout_left) {
			onNavClick(R.id.title_iv_left);
		} else if (v.getId() == R.id.title_layout_right) {
			// For example, with the right text visible a tap on the right container reports
			// title_tv_right; with the text hidden or gone it reports title_iv_right.
			onNavClick(titleRightText.getVisibility() == View.VISIBLE ? R.id.title_tv_right : R.id.title_iv_right);
		} else {
			// Any other view, such as the hint text or the net-error button, passes its own id.
			onNavClick(v.getId());
		}
	}

	/**
	 * A tap on the title bar or on a view registered with setClickListenerById. The back icon
	 * closes the screen.
	 */
	protected void onNavClick(int id) {
		// Overrides should call super or handle title_iv_left themselves, or the back icon stops
		// closing the screen.
		if (id == R.id.title_iv_left) {
			closeActivity();
		}
	}

	protected void closeActivity() {
		finish();
		AnimationUtil.pushRightInAndOut(this);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key always closes the screen through
		// closeActivity and never pops a fragment back stack.
		closeActivity();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes here before any child sees it and is always passed on, so hiding the
		// keyboard never consumes a touch.
		hideKeyboardOnTouchOutside(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Hides the soft keyboard when a touch lands outside the focused text field.
	 */
	protected void hideKeyboardOnTouchOutside(MotionEvent ev) {
		View v = getCurrentFocus();
		// Only a finger going down counts, and only while a text field has focus; moves, lifts and
		// touches with nothing editable focused are ignored.
		if (ev.getAction() != MotionEvent.ACTION_DOWN || !(v instanceof EditText)) {
			return;
		}
		int[] l = {0, 0};
		v.getLocationInWindow(l);
		// Compares the event's coordinates with the field's location in the window. Example: for a
		// field at (40, 300) sized 600 by 120, a touch at (200, 350) keeps the keyboard, while a
		// touch at (200, 500), or exactly on the edge x = 40, hides it.
		if (ev.getX() > l[0] && ev.getX() < l[0] + v.getWidth() && ev.getY() > l[1] && ev.getY() < l[1] + v.getHeight()) {
			return;
		}
		IBinder windowToken = v.getWindowToken();
		// A field no longer attached to a window has no token, and then there is nothing to hide.
		if (windowToken != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public final void showShortToast(String msg) {
		ToastUtil.showToastShort(app, msg);
	}

	public final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// On a finishing screen the dialog is still created but not shown, since showing a window
		// for a closing activity can fail.
		if (!isFinishing()) {
			loadingDialog.show();
		}
	}

	public final void dismissLoadingDialog() {
		// Does nothing when no dialog exists or it is already hidden, so onAfter and onDestroy
		// call it unconditionally.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected final void showNetErrorView() {
		if (netErrorLayout == null) {
			// Inflated only on the first call, like the hint view, because a ViewStub can be
			// inflated only once.
			netErrorLayout = (ViewGroup) netErrorStub.inflate();
			netErrorText = (TextView) netErrorLayout.findViewById(R.id.view_neterror_tv_text);
			netErrorButton = (TextView) netErrorLayout.findViewById(R.id.view_neterror_tv_btn);
			// The retry button's taps reach onNavClick with view_neterror_tv_btn.
			netErrorButton.setOnClickListener(this);
		}
		// The error view takes the data area's place; hideNetErrorView shows the data area again
		// and hides the error view.
		dataLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	protected final void hideNetErrorView() {
		dataLayout.setVisibility(View.VISIBLE);
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A 200 reply's data.
	 */
	protected void showDataView(String data, int requestCode) {
		// Overrides that parse the data should call super so the data area reappears and the hint
		// hides.
		dataLayout.setVisibility(View.VISIBLE);
		if (hintText != null && hintText.getVisibility() == View.VISIBLE) {
			hintText.setVisibility(View.GONE);
		}
	}

	/**
	 * A 400 reply's message.
	 */
	protected void showMessage(String msg, int requestCode) {
		ToastUtil.showToastIconShort(app, msg, SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
	}

	/**
	 * Any other code's message.
	 */
	protected void showErrorMessage(String msg, int requestCode, int errorCode, String url) {
		// errorCode and url are not used here; they are passed for overrides.
		showShortToast(msg);
	}

	/**
	 * No usable reply: a null response means none came back at all.
	 */
	protected void showLoadError(Response response, int requestCode) {
		if (response == null) {
			ToastUtil.showToastLong(this, "加载失败，请设置网络");
		} else {
			ToastUtil.showToastLong(this, "网络加载较慢");
		}
	}

	/**
	 * MainActivity's hook to re-select its current tab; runs on every resume.
	 */
	protected void refreshCurrentTab() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, including the first one right after onCreate.
		refreshCurrentTab();
	}

	@Override
	public void onSuccess(String responseText, String url, boolean isCache, int requestCode) {
		Logger.i("http", url);
		Logger.jsonI("http", responseText);
		ApiResponse apiResult;
		try {
			// A body that is not JSON shows a generic network-error toast and stops, so none of
			// the four hooks runs for it.
			apiResult = JSONObject.parseObject(responseText, ApiResponse.class);
		} catch (JSONException e) {
			showShortToast("网络错误，请稍后重试");
			return;
		}
		// Example: {"code":200,"data":"..."} goes to showDataView with the data string,
		// {"code":400,"msg":"..."} goes to showMessage, and a code of 401 goes to showErrorMessage
		// with 401 and the url.
		switch (apiResult.getCode()) {
		case 200:
			showDataView(apiResult.getData(), requestCode);
			break;
		case 400:
			showMessage(apiResult.getMsg(), requestCode);
			break;
		default:
			showErrorMessage(apiResult.getMsg(), requestCode, apiResult.getCode(), url);
			break;
		}
	}

	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
		Logger.e("http", "网络加载错误");
		Logger.e("http", url);
		// Only the response and request code are forwarded; the call, the exception and the cache
		// flag stop here.
		showLoadError(response, requestCode);
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		// Resets the loading state in one place, so the display hooks need not dismiss the dialog
		// or clear the flag.
		dismissLoadingDialog();
		loadingFlags[requestCode] = false;
	}

	@Override
	public void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public boolean disableListener() {
		return isFinishing();
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}
}
