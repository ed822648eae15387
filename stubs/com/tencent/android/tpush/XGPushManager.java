package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Tencent XG push SDK's manager (no registry serves the SDK). It is a local push
 * host: every answer and every message reaches the app's XGPushBaseReceiver as a broadcast inside
 * the app, as the SDK's own do. registerPush answers onRegisterResult with a new token, setTag
 * answers onSetTagResult, and pushTextMessage delivers a text message (onTextMessage).
 */
public final class XGPushManager {

	static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
	static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
	static final String EXTRA_KIND = "kind";
	static final String EXTRA_VALUE = "value";
	static final int KIND_REGISTER = 1;
	static final int KIND_SET_TAG = 2;

	private XGPushManager() {
	}

	/** Registers the device under an account (the app passes "alias/..."); answers with a token. */
	public static void registerPush(Context context, String account) {
		// Unlike the SDK, nothing reaches a push server: the account is ignored, the token is a
		// fresh random 32-character hex string, and the answer always reports success.
		send(context, new Intent(ACTION_FEEDBACK).putExtra(EXTRA_KIND, KIND_REGISTER)
				.putExtra(EXTRA_VALUE, UUID.randomUUID().toString().replace("-", "")));
	}

	public static void setTag(Context context, String tagName) {
		send(context, new Intent(ACTION_FEEDBACK).putExtra(EXTRA_KIND, KIND_SET_TAG).putExtra(EXTRA_VALUE, tagName));
	}

	/** Pushes a text message to the app, as the push server would. */
	public static void pushTextMessage(Context context, String content) {
		send(context, new Intent(ACTION_PUSH_MESSAGE).putExtra(EXTRA_VALUE, content));
	}

	private static void send(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()));
	}
}
