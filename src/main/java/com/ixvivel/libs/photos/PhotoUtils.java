/*
 * Builds a dialog anchored to the bottom of the screen whose camera, photos and cancel buttons
 * share one caller listener, which must tell them apart by view id. The dialog is returned without
 * being shown and closes on an outside touch.
 */
package com.ixvivel.libs.photos;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixvivel.R;

/**
 * The bottom dialog "camera / photos / cancel"; its buttons go to the given listener.
 */
public final class PhotoUtils {

	public static Dialog makeDialogForGetPic(Activity activity, View.OnClickListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_for_getpic_layout, null);
		view.findViewById(R.id.dialog_for_getpic_btn_camera).setOnClickListener(listener);
		view.findViewById(R.id.dialog_for_getpic_btn_photos).setOnClickListener(listener);
		view.findViewById(R.id.dialog_for_getpic_btn_cancle).setOnClickListener(listener);
		Dialog dialog = new Dialog(activity, R.style.DialogStyleNoFullBGChange);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.anim_downup_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width with wrapped height and bottom gravity makes the dialog sit as a strip along
		// the bottom edge of the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		return dialog;
	}
}
