/*
 * Adds what plain screens share on top of the fragment-capable base: a lazily inflated hint view,
 * an icon toast for messages, and a logout helper. Its final initHintView hook forwards to
 * initParams, so subclasses read their intent and user there, during onCreate but before
 * setContentView.
 */
package com.ixvivel.earn100;

import android.content.BroadcastReceiver;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.views.supertoast.SuperToast;

/**
 * Base for the plain screens: BaseFragmentActivity's title bar, data area and reply routing,
 * with the hint view, icon toasts and initParams (the intent and the user, read before the title
 * views exist). It registers FinishReceiver.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

	/**
	 * The same array as loadingFlags.
	 */
	protected final boolean[] requestFlags = loadingFlags;

	protected abstract void initParams();

	@Override
	protected final void initHintView() {
		// Runs before setContentView, so initParams must not look up views.
		initParams();
	}

	@Override
	BroadcastReceiver newFinishReceiver() {
		return new FinishReceiver(this);
	}

	protected final void showIconToast(String msg) {
		ToastUtil.showToastIconShort(app, msg, SuperToast.IconPosition.TOP, R.drawable.toast_icon_dark_info);
	}

	protected void showMessage(String msg) {
		showIconToast(msg);
	}

	/**
	 * Inflates the hint stub once; hintText stays null until the first call.
	 */
	protected final void showHintView() {
		if (hintLayout == null) {
			// A ViewStub can be inflated only once, so the null check keeps the first result for
			// later calls.
			hintLayout = (ViewGroup) hintStub.inflate();
			hintText = (TextView) hintLayout.findViewById(R.id.page_tv_hint);
			// Taps on the hint reach onClick and then onNavClick with page_tv_hint.
			hintText.setOnClickListener(this);
		}
	}

	/**
	 * Logs the user out of this process's state: an empty user in memory and none stored.
	 */
	public final void clearAppUser() {
		app.userInfo = new UserInfo();
		prefs.setStringData("UserInfo", "");
	}
}
