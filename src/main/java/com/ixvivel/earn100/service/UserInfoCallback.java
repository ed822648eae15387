package com.ixvivel.earn100.service;

import android.content.Context;
import android.content.Intent;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.SharedPrefs;

/**
 * The user info reply: a 200 while still logged in replaces the user in memory and in prefs
 * (encoded, as login stores it) and tells the screens. The service stops after any reply or
 * failure.
 */
final class UserInfoCallback implements HttpCallback {
	final AutoGetUserInfoService service;
	private final Context context;

	UserInfoCallback(AutoGetUserInfoService service, Context context) {
		this.service = service;
		this.context = context;
	}

	@Override
	public final void onSuccess(String data, String url, boolean isCache, int requestCode) {
		try {
			ApiResponse apiResponse = JSONObject.parseObject(data, ApiResponse.class);
			if (apiResponse.getCode() == 200 && service.app.isLogin) {
				service.app.userInfo = JSONObject.parseObject(apiResponse.getData(), UserInfo.class);
				SharedPrefs.make(context).setStringData("UserInfo", SecretCodec.setSecret(apiResponse.getData()));
				context.sendBroadcast(new Intent("action_change_user_info_for_100earn"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
	}

	@Override
	public final void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		service.stopSelf();
	}

	@Override
	public final void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public final boolean disableListener() {
		return false;
	}

	@Override
	public final void upProgress(long soFarBytes, long totalBytes, float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public final void downloadProgress(long soFarBytes, long totalBytes, float progress, long networkSpeed, int requestCode) {
	}
}
