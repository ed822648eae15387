/*
 * Handles the bitmap download for the sign-in captcha. On success the image is cut into tiles that
 * fill the activity's captcha dialog. When the request fails or the split throws, the user sees a
 * toast and the dialog is closed. Every callback first checks that the activity is not finishing,
 * because each one writes straight into the activity's fields and UI.
 */
package com.ixvivel.earn100.ui.mine;

import android.graphics.Bitmap;

import okhttp3.Call;
import okhttp3.Response;

import com.ixvivel.earn100.utils.CaptchaUtils;
import com.ixvivel.http.callback.BitmapCallback;

/**
 * 图片验证码
 */
final class CaptchaImageCallback extends BitmapCallback {
	final SignInActivity activity;

	CaptchaImageCallback(SignInActivity signInActivity) {
		super();
		activity = signInActivity;
	}

	@Override
	public final void onAfter(Bitmap bitmap, Call call, Response response, Exception exception) {
		if (!activity.isFinishing()) {
			super.onAfter(bitmap, call, response, exception);
			// Clears slot 4 of the activity's shared loadingFlags once the call has ended,
			// whatever its outcome.
			activity.loadingFlags[4] = false;
		}
	}

	@Override
	public final void onError(Call call, Response response, Exception exception) {
		if (!activity.isFinishing()) {
			super.onError(call, response, exception);
			activity.showShortToast("图片验证码获取失败，请重新签到");
			if (activity.captchaDialog.isShowing()) {
				activity.captchaDialog.dismiss();
			}
		}
	}

	@Override
	public final void onResponse(Bitmap bitmap) {
		if (!activity.isFinishing()) {
			try {
				// Cuts the image into 4 columns by 2 rows, giving 8 tiles numbered 0 to 7 row by
				// row; a bitmap too small to split, or any other failure, lands in the catch.
				activity.captchaList = CaptchaUtils.captchaSplit(bitmap, 4, 2);
			} catch (Exception e) {
				activity.captchaList = null;
				activity.showShortToast("图片验证码获取失败，请重新签到。");
				if (activity.captchaDialog.isShowing()) {
					activity.captchaDialog.dismiss();
				}
			}

			// The dialog only gets data when at least one tile exists, so a failed split leaves
			// its previous contents alone.
			if (activity.captchaList != null && activity.captchaList.size() > 0) {
				activity.captchaDialog.setData(activity.captchaList);
			}
		}

	}
}
