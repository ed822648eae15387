package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Response;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.utils.InstalledAppsDetector;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.DeviceInfo;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.SharedPrefs;

/**
 * Reports the device once per start: its position (the last known one, else the first fix of the
 * platform location service; none when no provider or permission is there), model, system and the
 * installed share apps, signed, to the mobile info address. A 200 records the time in
 * last_update_user_mobile_info_time. A network change restarts the location, closing the app stops
 * it.
 */
public class LocationService extends Service implements HttpCallback {

	EarnApplication app;
	LocationClient locationClient;
	String provider;
	private boolean reported;

	final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locationClient.stop();
			report(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private final BroadcastReceiver stopReceiver = new LocationStopReceiver(this);

	/**
	 * The platform location manager in the shape the receivers call: stop ends the updates,
	 * unRegisterLocationListener forgets the listener.
	 */
	static final class LocationClient {
		final LocationManager manager;
		private LocationListener listener;

		LocationClient(LocationManager manager) {
			this.manager = manager;
		}

		void start(String provider, long minTime, LocationListener l) {
			listener = l;
			manager.requestLocationUpdates(provider, minTime, 0, l, Looper.getMainLooper());
		}

		void stop() {
			if (listener != null) {
				manager.removeUpdates(listener);
			}
		}

		void unRegisterLocationListener(LocationListener l) {
			if (listener == l) {
				listener = null;
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (EarnApplication) getApplication();
		locationClient = new LocationClient((LocationManager) getSystemService(Context.LOCATION_SERVICE));
		setOption();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		registerReceiver(stopReceiver, new IntentFilter("intent_action_finish_all"));
		startLocation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.stop();
		try {
			unregisterReceiver(networkReceiver);
			unregisterReceiver(stopReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Picks the provider: the network one when it is on, else GPS, else none.
	 */
	void setOption() {
		LocationManager manager = locationClient.manager;
		provider = null;
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		}
	}

	void startLocation() {
		if (reported) {
			return;
		}
		if (provider == null) {
			report(null);
			return;
		}
		try {
			Location last = locationClient.manager.getLastKnownLocation(provider);
			if (last != null) {
				report(last);
			} else {
				locationClient.start(provider, app.loginTipConfig.getPosition_grant_interval() * 1000L, locationListener);
			}
		} catch (SecurityException e) {
			Logger.e("LocationService", "no location permission");
			report(null);
		}
	}

	private void report(Location location) {
		if (reported) {
			return;
		}
		reported = true;
		RequestParams params = new RequestParams();
		if (app.isLogin) {
			params.put("uid", app.userInfo.uid);
		}
		params.put("device_id", "" + app.deviceId);
		if (location != null) {
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng", String.valueOf(location.getLongitude()));
		}
		DeviceInfo deviceInfo = DeviceInfo.getInstance(this);
		params.put("model", "" + deviceInfo.model);
		params.put("osversion", "" + deviceInfo.osVersion);
		params.put("sdkversion", "" + deviceInfo.sdkVersion);
		params.put("apps", "{" + InstalledAppsDetector.getInstance(getApplicationContext()).getInstallApksInfo() + "}");
		HttpClient.postCustomFixedParams(app.urlConfig.getMobileInfoUrl(), HttpClient.customSignRequestParamsYBZ(params), 0, this);
	}

	@Override
	public void onSuccess(String body, String url, boolean isCache, int requestCode) {
		try {
			if (JSONObject.parseObject(body, ApiResponse.class).getCode() == 200) {
				SharedPrefs.make(getApplicationContext()).setLongData("last_update_user_mobile_info_time", System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		stopSelf();
	}

	@Override
	public void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public boolean disableListener() {
		return false;
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}
}
