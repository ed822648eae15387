/*
 * Restarts location updates of the given LocationService when a connectivity change reports an
 * available active network. If a location client already exists, it is stopped, its listener is
 * removed and setOption() is called before startLocation(). Other actions are ignored, and so is a
 * change that leaves no available network.
 */
package com.ixvivel.earn100.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixvivel.libs.device.Logger;

//自动切换定位
final class NetworkChangeReceiver extends BroadcastReceiver {
	final LocationService service;

	NetworkChangeReceiver(LocationService servicea) {
		this.service = servicea;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		ConnectivityManager manager;
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			manager = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager.getActiveNetworkInfo() != null
					&& manager.getActiveNetworkInfo().isAvailable()) {
				if (service.locationClient != null) {
					Logger.d("LocationService", "网络发生变化，重新启动定位");
					// 重新启动
					service.locationClient.stop();
					service.locationClient.unRegisterLocationListener(service.locationListener);
					service.setOption();
				}
				// startLocation() runs in both cases, including when no client existed yet.
				service.startLocation();
				return;
			}
		}
	}
}
