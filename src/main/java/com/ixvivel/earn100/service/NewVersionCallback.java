package com.ixvivel.earn100.service;

import android.content.Intent;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.model.VersionInfo;
import com.ixvivel.earn100.ui.UpdateDialogActivity;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.AppVersionUtils;

/**
 * The version check reply: when the server's version is newer than the installed one (the same
 * comparison as the Settings check), the update dialog opens. The service stops after any
 * reply or failure.
 */
final class NewVersionCallback implements HttpCallback {
	final CheckNewVersionService service;

	NewVersionCallback(CheckNewVersionService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(String data, String url, boolean isCache, int requestCode) {
		try {
			ApiResponse apiResponse = JSONObject.parseObject(data, ApiResponse.class);
			if (apiResponse.getCode() != 200) {
				return;
			}
			service.versionSettings = JSONObject.parseObject(apiResponse.getData(), VersionInfo.class);
			String current = String.valueOf(AppVersionUtils.getCurrentVersionName(service.getApplicationContext()));
			if (service.versionSettings.isNewerThan(current)) {
				Intent intent = new Intent(service.getApplicationContext(), UpdateDialogActivity.class);
				intent.putExtra("version", service.versionSettings);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				service.startActivity(intent);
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
