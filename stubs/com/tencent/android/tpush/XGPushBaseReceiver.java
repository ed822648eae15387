package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tencent XG push SDK's receiver base. It turns the broadcasts of the local push
 * host (XGPushManager) into the callbacks the app overrides.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final int SUCCESS = 0;

	/**
	 * Only text messages and register and set-tag answers are dispatched, always with SUCCESS. The
	 * SDK also reports failures, deleted tags, unregistering and notification shows and clicks,
	 * and those callbacks are never called here.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String value = intent.getStringExtra(XGPushManager.EXTRA_VALUE);
		if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(value));
		} else if (intent.getIntExtra(XGPushManager.EXTRA_KIND, 0) == XGPushManager.KIND_REGISTER) {
			onRegisterResult(context, SUCCESS, new XGPushRegisterResult(value));
		} else if (intent.getIntExtra(XGPushManager.EXTRA_KIND, 0) == XGPushManager.KIND_SET_TAG) {
			onSetTagResult(context, SUCCESS, value);
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
