/*
 * Asks the server whether a newer app version exists. On creation it signs and posts the app name
 * and the device model, OS version and SDK version to the check-version URL, and leaves the reply
 * to NewVersionCallback.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.model.VersionInfo;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.DeviceInfo;

/**
 * 检查是否有新版本
 */
public class CheckNewVersionService extends Service {
	private final String TAG = "CheckNewVersionService";
	private EarnApplication app;
	VersionInfo versionSettings;

	/**
	 * The callback is built with this service at construction, before onCreate sends the request.
	 */
	private HttpCallback callback = new NewVersionCallback(CheckNewVersionService.this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (EarnApplication) getApplication();
		RequestParams params = new RequestParams();
		params.put("app", "100zhuan");
		// If reading device info throws, the remaining device fields are skipped silently and the
		// request still goes out with whatever was added.
		try {
			params.put("model", "" + DeviceInfo.getInstance(CheckNewVersionService.this).model);
			params.put("osversion", "" + DeviceInfo.getInstance(CheckNewVersionService.this).osVersion);
			params.put("sdkversion", "" + DeviceInfo.getInstance(CheckNewVersionService.this).sdkVersion);
		} catch (Exception e) {
		}
		RequestParams requestParams = HttpClient.customSignRequestParamsYBZ(params);
		HttpClient.postCustomFixedParams(app.urlConfig.getCheckVersionUrl(), requestParams, 0, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
