/*
 * Stops the LocationService it was built with as soon as any broadcast it is registered for
 * arrives; the intent itself is not inspected.
 */
package com.ixvivel.earn100.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvivel.libs.device.Logger;

final class LocationStopReceiver extends BroadcastReceiver {
	final LocationService service;

	LocationStopReceiver(LocationService servicea) {
		this.service = servicea;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Logger.e("LocationService", "Reciver.....");
		service.stopSelf();
	}
}
