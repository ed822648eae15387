/*
 * Keeps two lazily built SuperToast instances for the whole process: one for plain text and one
 * centred with an icon. Each method skips empty input, builds its instance on first use and sets
 * this call's duration. It then either cancels all other SuperToasts and shows its own, or only
 * updates the text of the one already visible.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.ixvivel.resource.DrawableIds;
import com.ixvivel.libs.views.supertoast.SuperToast;
import com.ixvivel.libs.views.supertoast.SuperToast.Animations;
import com.ixvivel.libs.views.supertoast.SuperToast.Background;
import com.ixvivel.libs.views.supertoast.SuperToast.IconPosition;

/**
 * 自定义Toast的相关方法
 */
public final class ToastUtil {

	/**
	 * 弹出Toast消息
	 */
	private static SuperToast toast=null;

	/**
	 * One SuperToast is shared by all text toasts. It is built from the first Context passed in
	 * and reused afterwards. Empty text shows nothing.
	 */
	public static void showToastShort(Context mContext, String text) {
		if(TextUtils.isEmpty(text)){
			return;
		}
		
		if (toast == null) {
			toast = new SuperToast(mContext);
			toast.setAnimations(Animations.POPUP);
			toast.setBackground(Background.BLACK);
			toast.setTextSize(16);
		}
		// Short and long calls share the instance, so the duration (2000 ms here, 2750 ms for
		// long) is set on every call.
		toast.setDuration(2000);
		// A toast that is already showing only has its text swapped, so repeated messages do not
		// stack. Otherwise every other SuperToast is cancelled first.
		if (!toast.isShowing()) {
			 // Cancelling first removes any other visible SuperToast, including the icon toast, so
			 // only one is shown at a time.
			 SuperToast.cancelAllSuperToasts();
			toast.setText(text);
			toast.show();
		} else {
			toast.setText(text);
		}
	}
	
	public static void showToastShort(Context mContext, int textid) {
		// Resource id 0 is treated as "no message".
		if(textid == 0){
			return;
		}
		if (toast == null) {
			toast = new SuperToast(mContext);
			toast.setAnimations(Animations.POPUP);
			toast.setBackground(Background.BLACK);
			toast.setTextSize(16);
		}
		toast.setDuration(2000);
		if (!toast.isShowing()) {
			SuperToast.cancelAllSuperToasts();
			// The text resource is resolved with this call's context, not with the context the
			// toast was built from.
			toast.setText(mContext.getString(textid));
			toast.show();
		} else {
			toast.setText(mContext.getString(textid));
		}
	}
	
	/**
	 * Same as the String showToastShort, but lasting 2750 ms.
	 */
	public static void showToastLong(Context mContext, String text) {
		if(TextUtils.isEmpty(text)){
			return;
		}
		
		if (toast == null) {
			toast = new SuperToast(mContext);
			toast.setAnimations(Animations.POPUP);
			toast.setBackground(Background.BLACK);
			toast.setTextSize(16);
		}
		toast.setDuration(2750);
		if (!toast.isShowing()) {
			 SuperToast.cancelAllSuperToasts();
			toast.setText(text);
			toast.show();
		} else {
			toast.setText(text);
		}
	}
	
	/**
	 * Same as the int showToastShort, but lasting 2750 ms.
	 */
	public static void showToastLong(Context mContext, int textid) {
		if(textid == 0){
			return;
		}
		if (toast == null) {
			toast = new SuperToast(mContext);
			toast.setAnimations(Animations.POPUP);
			toast.setBackground(Background.BLACK);
			toast.setTextSize(16);
		}
		toast.setDuration(2750);
		if (!toast.isShowing()) {
			 SuperToast.cancelAllSuperToasts();
			toast.setText(mContext.getString(textid));
			toast.show();
		} else {
			toast.setText(mContext.getString(textid));
		}

	}
	
	// 带有图标的Toast
	private static SuperToast iconToast;

	/**
	 * Icon toasts use their own instance, centred on screen, with the same show-or-update logic.
	 * The icon is set again on every call.
	 */
	public static void showToastIconLong(Context mContext, String text, IconPosition iconPosition, int drawableid) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// A separate instance, so its centred gravity and icon background never carry over to
		// plain toasts.
		if (iconToast == null) {
			iconToast = new SuperToast(mContext);
			iconToast.setAnimations(Animations.SCALE);
			iconToast.setBackground(DrawableIds.toast_icon_background);
			iconToast.setTextSize(16);
			iconToast.setGravity(Gravity.CENTER, 0, 0);
		}
		iconToast.setDuration(2750);
		if (!iconToast.isShowing()) {
			SuperToast.cancelAllSuperToasts();
			iconToast.setIcon(drawableid, iconPosition);
			iconToast.setText(text);
			iconToast.show();
		} else {
			// The icon is replaced along with the text, so a visible toast never pairs a new
			// message with an old icon.
			iconToast.setIcon(drawableid, iconPosition);
			iconToast.setText(text);
		}
	}

	/**
	 * Same as showToastIconLong, but lasting 2000 ms.
	 */
	public static void showToastIconShort(Context mContext, String text, IconPosition iconPosition, int drawableid) {
		if (TextUtils.isEmpty(text)) {
			return;
		}

		if (iconToast == null) {
			iconToast = new SuperToast(mContext);
			iconToast.setAnimations(Animations.SCALE);
			iconToast.setBackground(DrawableIds.toast_icon_background);
			iconToast.setTextSize(16);
			iconToast.setGravity(Gravity.CENTER, 0, 0);
		}
		iconToast.setDuration(2000);
		if (!iconToast.isShowing()) {
			SuperToast.cancelAllSuperToasts();
			iconToast.setIcon(drawableid, iconPosition);
			iconToast.setText(text);
			iconToast.show();
		} else {
			iconToast.setIcon(drawableid, iconPosition);
			iconToast.setText(text);
		}

	}

}
