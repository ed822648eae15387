/*
 * Abstract base fragment that builds a shared page frame (title bar, data area, and lazily
 * inflated hint and network-error views) and serves as the HTTP callback for its own requests.
 * onCreateView inflates the frame and resolves the application, prefs and image loader. It calls
 * initData before any title or data view is looked up, and initView only after all views and the
 * inflater are ready; loadData is never invoked by this class. Successful responses are parsed as
 * ApiResponse and routed by code to onDataLoaded, showFailMessage, the hint view or a toast, and
 * onAfter hides the loading dialog and clears the request's flag. Page start and end are reported
 * to analytics on resume and pause.
 */
package com.ixvivel.earn100;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.Response;
import okhttp3.Call;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.view.LoadingDialog;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;
import com.ts.frescouse.loader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpCallback {

	public EarnApplication app;

	protected View rootView;
	protected View baseLayout;
	protected ViewGroup titleLayout;
	protected ImageView titleLeftIcon;
	protected TextView titleText, titleRightText;
	protected ImageView titleRightIcon;

	protected ViewGroup dataLayout, contentLayout;
	protected ViewStub netErrorStub, hintStub;

	protected ViewGroup hintLayout;
	protected TextView hintText;

	protected ViewGroup netErrorLayout;
	protected TextView netErrorText, netErrorButton;
	protected int pageSize = 20;

	protected LayoutInflater layoutInflater;

	public ImageLoader imageLoader;

	public Activity activity;

	/**
	 * One flag per request code, indexed directly by requestCode; onAfter writes
	 * requestFlags[requestCode], so request codes must lie in 0 to 9 or that write throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean[] requestFlags = new boolean[10];

	public SharedPrefs prefs = null;

	/**
	 * 填充页面内容
	 */
	protected final void setContent(int layoutResId) {
		// Earlier content is removed first, so repeated calls replace the layout instead of
		// stacking a second one.
		dataLayout.removeAllViews();
		// With a null parent the layout's own root params are not applied; the params passed to
		// addView below supply them.
		contentLayout = (ViewGroup) layoutInflater.inflate(layoutResId, null);
		// -1 is MATCH_PARENT, so the content fills the data area in both directions.
		dataLayout.addView(contentLayout, new ViewGroup.LayoutParams(-1, -1));
	}

	/**
	 * 显示加载数据失败
	 */
	protected void showLoadError(Response response, int requestCode) {
		// A null response means no reply arrived and is reported as a network problem; any
		// response that did arrive is reported as slow loading. requestCode is not consulted here,
		// but overriding subclasses receive it.
		if (response == null) {
			ToastUtil.showToastLong(activity, "加载失败，请设置网络");
		} else {
			ToastUtil.showToastLong(activity, "网络加载较慢");
		}
	}

	protected final void showShortToast(String msg) {
		ToastUtil.showToastShort(app, msg);
	}

	/**
	 * http返回code为400
	 * 
	 * @param msg
	 * @param requestCode
	 */
	protected void showFailMessage(String msg, int requestCode) {
		showIconToast(msg);
	}

	protected void onTitleAction(int id) {
	}

	/**
	 * Uses app, which is set in onCreateView, so this needs the view to have been created first.
	 */
	protected final void showIconToast(String msg) {
		ToastUtil.showToastIconShort(app, msg, SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
	}

	/**
	 * Reached only for code 200; it shows the data area again and hides a hint left visible by an
	 * earlier 5000 or 5001 response, so overrides should call through to keep that.
	 */
	protected void onDataLoaded(String data, int requestCode) {
		dataLayout.setVisibility(View.VISIBLE);
		if (hintText != null && hintText.getVisibility() == View.VISIBLE) {
			hintText.setVisibility(View.GONE);
		}
	}

	/**
	 * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
	 * assignment, not here.
	 */
	protected final <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}

	protected abstract void initData();

	protected final void showHintView() {
		// A ViewStub can be inflated only once, so the inflated layout is cached and reused. This
		// method does not make it visible; callers set the hint text's visibility, and its clicks
		// reach onTitleAction with the hint text's id.
		if (hintLayout == null) {
			hintLayout = (ViewGroup) hintStub.inflate();
			hintText = (TextView) hintLayout.findViewById(R.id.page_tv_hint);
			hintText.setOnClickListener(this);
		}
	}

	protected final void setClickListener(int id) {
		rootView.findViewById(id).setOnClickListener(this);
	}

	protected abstract void initView();

	protected abstract void loadData();

	/**
	 * 显示网络错误信息
	 */
	protected final void showNetError() {
		// Same single-inflate caching as the hint view; the retry button's clicks reach
		// onTitleAction with its own id.
		if (netErrorLayout == null) {
			netErrorLayout = (ViewGroup) netErrorStub.inflate();
			netErrorText = (TextView) netErrorLayout.findViewById(R.id.view_neterror_tv_text);
			netErrorButton = (TextView) netErrorLayout.findViewById(R.id.view_neterror_tv_btn);
			netErrorButton.setOnClickListener(this);
		}

		// Swaps the data area for the error layout; hideNetError reverses the swap.
		if (dataLayout != null) {
			dataLayout.setVisibility(View.GONE);
		}
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏网络错误信息
	 */
	protected final void hideNetError() {
		if (dataLayout != null) {
			dataLayout.setVisibility(View.VISIBLE);
		}
		if (netErrorLayout != null) {
			netErrorLayout.setVisibility(View.GONE);
		}
	}

	/*********************************
	 * HTTP网络加载回调
	 *********************************/
	@Override
	public void handleNetErr(Call call, Response response, Exception e, String respStr, boolean isCache, int requestCode) {
		Logger.e("http", "网络加载错误");
		Logger.e("http", respStr);
		// The raw response is passed on, so a missing reply and a failed reply get different
		// toasts in showLoadError.
		showLoadError(response, requestCode);
	}

	/**
	 * json解析错误
	 */
	protected void showParseError() {
		showIconToast("网络错误，请稍后重试");
	}

	private LoadingDialog loadingDialog;

	public final void showLoading() {
		// Created lazily once per fragment and bound to the host activity; showing is skipped once
		// that activity is finishing.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
		}
		if (!activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	public final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public boolean disableListener() {
		// True when there is no live host: no activity attached yet, the activity finishing, or
		// the fragment detached.
		if (activity == null || activity.isFinishing() || isDetached()) {
			return true;
		}
		return false;
	}

	@Override
	public void downloadProgress(long soFarBytes, long totalBytes, float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		hideLoading();
		// For example requestCode 3 sets requestFlags[3] back to false once that request is done.
		requestFlags[requestCode] = false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must be an Activity, because the cast would throw otherwise, and
		// showLoading, onCreateView and the toasts all rely on this field.
		activity = (Activity) context;
	}

	@Override
	public void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public void onClick(View v) {
		// Taps on a title container are reported with the id of the icon inside it, so subclasses
		// see one id per action whether the container or the icon was tapped. On the right side
		// the text id is used while the right text is visible, otherwise the icon id. Every other
		// view, including the title text area, hint and retry button, passes its own id.
		if (v.getId() == R.id.title_layout_left) {
			onTitleAction(R.id.title_iv_left);
		} else if (v.getId() == R.id.title_layout_right) {
			if (titleRightText.getVisibility() == View.VISIBLE) {
				onTitleAction(R.id.title_tv_right);
			} else {
				onTitleAction(R.id.title_iv_right);
			}
		} else {
			onTitleAction(v.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the frame's root layout params are not applied here.
		rootView = inflater.inflate(R.layout.act_base_layout, null);
		baseLayout = rootView.findViewById(R.id.base_layout);

		prefs = SharedPrefs.make(activity);

		app = (EarnApplication) activity.getApplication();
		imageLoader = app.imageLoader;

		// initData runs after app, prefs and imageLoader are set but before any title or data view
		// is found, so it must not touch those views.
		initData();

		titleLayout = (ViewGroup) rootView.findViewById(R.id.base_title_layout);
		titleText = (TextView) titleLayout.findViewById(R.id.title_tv_text);
		titleLeftIcon = (ImageView) titleLayout.findViewById(R.id.title_iv_left);
		titleRightText = (TextView) titleLayout.findViewById(R.id.title_tv_right);
		titleRightIcon = (ImageView) titleLayout.findViewById(R.id.title_iv_right);

		dataLayout = (ViewGroup) rootView.findViewById(R.id.base_data);

		hintStub = (ViewStub) rootView.findViewById(R.id.base_hint);
		netErrorStub = (ViewStub) rootView.findViewById(R.id.base_net_error);
		// A recreated view has fresh stubs, so the views inflated from the old ones are dropped.
		hintLayout = null;
		netErrorLayout = null;

		// The containers and the text area route through onClick, and the inner icons and right
		// text are also wired, so taps on them arrive with their own ids.
		titleLayout.findViewById(R.id.title_layout_left).setOnClickListener(this);
		titleLayout.findViewById(R.id.title_layout_right).setOnClickListener(this);
		titleLayout.findViewById(R.id.title_layout_text).setOnClickListener(this);

		titleLeftIcon.setOnClickListener(this);
		titleRightText.setOnClickListener(this);
		titleRightIcon.setOnClickListener(this);

		// Must be set before initView, since setContent depends on this inflater.
		layoutInflater = LayoutInflater.from(activity);

		// Runs last, when every frame view and the inflater are available to subclasses.
		initView();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests registered with this fragment as tag, then dismisses the loading dialog
		// so it does not outlive the fragment.
		HttpClient.getInstance().cancelTag(this);
		hideLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name is the concrete subclass's simple name, so each subclass is reported
		// separately and must match onResume's name.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onSuccess(final String responseText, String url, boolean isCache, int requestCode) {
		Logger.i("http", url);
		Logger.jsonI("http", responseText);

		ApiResponse apiResult;
		try {
			// A JSONException shows the parse-error toast and stops, so no code-based routing
			// happens for malformed text.
			apiResult = JSONObject.parseObject(responseText, ApiResponse.class);
		} catch (JSONException e) {
			showParseError();
			return;
		}

		// 200 passes data to onDataLoaded and 400 passes the message to showFailMessage. 5000 and
		// 5001 both put the server message in the hint view in place of the data area. Any other
		// code, for example 500, only toasts the message.
		switch (apiResult.getCode()) {
		case 200:
			onDataLoaded(apiResult.getData(), requestCode);
			break;

		case 400:
			showFailMessage(apiResult.getMsg(), requestCode);
			break;

		case 5000:
			// showHintView only inflates and caches; visibility and text are set here, and the
			// data area stays hidden until onDataLoaded shows it again.
			showHintView();
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(apiResult.getMsg());
			dataLayout.setVisibility(View.GONE);
			break;

		case 5001:
			showHintView();
			hintText.setVisibility(View.VISIBLE);
			hintText.setText(apiResult.getMsg());
			dataLayout.setVisibility(View.GONE);
			break;

		default:
			showShortToast(apiResult.getMsg());
			break;
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// A clickable root consumes touches on empty areas, so they do not reach views underneath
		// this fragment.
		view.setClickable(true);
	}

	@Override
	public void upProgress(long soFarBytes, long totalBytes, float progress, long networkSpeed, int requestCode) {
	}

}
