/*
 * Receives the register screen's image captcha bitmap, splits it with CaptchaUtils.captchaSplit
 * and hands the pieces to the captcha dialog. If the request fails or the split throws, it zeroes
 * the countdown, shows a toast and closes the dialog if it is showing.
 */
package com.ixvivel.earn100.ui.account;

import android.graphics.Bitmap;

import okhttp3.Response;
import okhttp3.Call;

import com.ixvivel.earn100.utils.CaptchaUtils;
import com.ixvivel.http.callback.BitmapCallback;

final class RegisterCaptchaCallback extends BitmapCallback{
	final RegisterActivity activity;
	RegisterCaptchaCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAfter(Bitmap bmp, Call call, Response response, Exception e) {
		// Each callback checks isFinishing first, so a closing activity's flags, toasts and dialog
		// are left untouched.
		if (!activity.isFinishing()) {
			super.onAfter(bmp, call, response, e);
			activity.loadingFlags[4] = false;
		}
	}
	
	@Override
	public final void onError(Call call, Response response, Exception e) {
		if (!activity.isFinishing()) {
			super.onError(call, response, e);
			activity.countdownSeconds = 0;
			activity.showShortToast("图片验证码获取失败");
			if(activity.captchaDialog.isShowing()){
				activity.captchaDialog.dismiss();
			}
		}
	}
	
	@Override
	public final void onResponse(Bitmap data) {
		if (!activity.isFinishing()) {
			try {
				activity.captchaList = CaptchaUtils.captchaSplit(data, 4, 2);
			} catch (Exception e) {
				activity.countdownSeconds = 0;
				activity.captchaList = null;
				activity.showShortToast("图片验证码获取失败。");
				if(activity.captchaDialog.isShowing()){
					activity.captchaDialog.dismiss();
				}
			}
			
			// This is also reached after a failed split, which set the list to null, so nothing is
			// passed to the dialog. An empty split likewise returns here.
			if(activity.captchaList == null || activity.captchaList.size() <= 0){
				return;
			}
			
			activity.captchaDialog.setData(activity.captchaList); 
		}
	}
	
}
