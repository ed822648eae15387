package com.ixvivel.earn100.service;

import okhttp3.Call;
import okhttp3.Response;

import com.ixvivel.http.callback.FileCallback;
import com.ixvivel.libs.device.Logger;

import java.io.File;

/**
 * Saves the launch ad image to dir/name (the path the service already recorded for the url) and
 * stops the service when the download ends either way; a failed download leaves no file, so the
 * next start fetches it again.
 */
final class LauncherAdsCallback extends FileCallback {
	final CheckLauncherAdsService service;

	LauncherAdsCallback(CheckLauncherAdsService service, String dir, String name, String url) {
		super(dir, name, url);
		this.service = service;
	}

	@Override
	public final void onResponse(File file, String url) {
		Logger.i("launcher ad saved: " + file.getAbsolutePath());
		service.stopSelf();
	}

	@Override
	public final void onError(Call call, Response response, Exception e, String url) {
		service.stopSelf();
	}
}
