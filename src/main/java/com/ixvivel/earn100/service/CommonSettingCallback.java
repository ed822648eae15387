package com.ixvivel.earn100.service;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.config.ApiUrls;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.SharedPrefs;

/**
 * The common settings reply: a 200 is cached under common_setting_data, becomes the app's config
 * and sets every non-empty root. The service stops after any reply or failure.
 */
final class CommonSettingCallback implements HttpCallback {
	final GetCommonSettingService service;

	CommonSettingCallback(GetCommonSettingService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(String data, String url, boolean isCache, int requestCode) {
		try {
			ApiResponse apiResponse = JSONObject.parseObject(data, ApiResponse.class);
			if (apiResponse.getCode() == 200 && !TextUtils.isEmpty(apiResponse.getData())) {
				AppConfig config = JSONObject.parseObject(apiResponse.getData(), AppConfig.class);
				SharedPrefs.make(service.getApplicationContext()).setStringData("common_setting_data", apiResponse.getData());
				service.app.loginTipConfig = config;
				if (service.app.urlConfig == null) {
					service.app.urlConfig = new ApiUrls();
				}
				if (!TextUtils.isEmpty(config.getApiUrl())) {
					service.app.urlConfig.setApiRoot(config.getApiUrl());
				}
				if (!TextUtils.isEmpty(config.getWebUrl())) {
					service.app.urlConfig.setWebRoot(config.getWebUrl());
				}
				if (!TextUtils.isEmpty(config.getShopUrl())) {
					service.app.urlConfig.setShopRoot(config.getShopUrl());
				}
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
