/*
 * Handles the push SDK's callbacks. Registration, tag set and delete, unregistration and
 * notification shown or clicked results are only logged, except that a successful registration
 * subscribes the device to two tags. Pass-through text messages are parsed as JSON and either
 * start GetNewMsgsService or post a local notification that opens LoadingLauncherActivity. Most
 * callbacks return early when the context or the result object is null.
 */
package com.ixvivel.earn100.receiver;

import android.content.Context;
import android.content.Intent;

import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.LoadingLauncherActivity;
import com.ixvivel.earn100.service.GetNewMsgsService;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.NotificationHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushMessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Logger.d("XGPushReceiver", text);
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		// text stays null for any action type other than clicked or deleted, and that null is what
		// gets logged at the end.
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The custom content is optional JSON; only a non-null "key" entry is logged, and a parse
		// failure is printed without skipping the final log.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Logger.d("XGPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Logger.d("XGPushReceiver", text);
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		try {
			text = message.toString();
			// 通知在通知栏上显示了
			Logger.d("XGPushReceiver", text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = message + "注册成功";
			Logger.i("token = " + message.getToken());
			// Tags are added only after a successful registration; the version tag embeds the
			// numeric version code, so version code 12 yields "topic/version12".
			XGPushManager.setTag(context, "topic/all");
			XGPushManager.setTag(context, "topic/version" + AppVersionUtils.getCurrentVersionCode(context));
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Logger.d("XGPushReceiver", text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == XGPushBaseReceiver.SUCCESS) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Logger.d("XGPushReceiver", text);
	}
	
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Logger.d("XGPushReceiver", "收到消息:" + message.toString());
		String data = message.getContent();
		Logger.e("data = " + data);
		try {
			JSONObject json = new JSONObject(data);
			// optString yields an empty string when "msg" is absent, so the notification still
			// posts with a blank title; content that is not a JSON object throws into the catch
			// below and nothing is posted.
			String title = json.optString("msg");
			// During the first launch the message list is fetched by GetNewMsgsService instead of
			// showing a notification; otherwise the notification's intent starts
			// LoadingLauncherActivity in a new task with newmsg_click set to true.
			if (EarnApplication.instance.isFirstLaunch) {
				Intent getNewMsgsServiceIntent = new Intent(context, GetNewMsgsService.class);
				context.startService(getNewMsgsServiceIntent);
			} else {
				Intent intent = new Intent(context, LoadingLauncherActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("newmsg_click", true);
				NotificationHelper.getInstance(context).sendNotity(intent, "100赚", title + " ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		// The concatenation binds only to the failure branch, so success logs the bare text, while
		// error code 5 logs the failure text followed by 5.
		String text = (errorCode == XGPushBaseReceiver.SUCCESS) ? "反注册成功" : "反注册失败"
				+ errorCode;
		Logger.d("XGPushReceiver", text);
	}

}
