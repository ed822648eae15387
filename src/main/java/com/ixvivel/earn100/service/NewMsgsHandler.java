/*
 * Runs the GetNewMsgsService handler and turns the flags set by GetNewMsgsCallback into user
 * feedback: broadcasts, a sound-and-vibrate alert, a notification that opens
 * DialogMsgShowActivity, or the dialog itself. Flags are cleared only when the matching page is
 * current.
 */
package com.ixvivel.earn100.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvivel.earn100.ui.DialogMsgShowActivity;
import com.ixvivel.libs.device.NotificationHelper;

final class NewMsgsHandler extends Handler {

	final GetNewMsgsService service;

	NewMsgsHandler(GetNewMsgsService servicea) {
		this.service = servicea;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 0) {
			Bundle bundle = message.getData();
			String msg_system = bundle.getString("systemMsg");
			String url_system = bundle.getString("systemLink");
			// With launcherType 0 the result depends on which flags are set and on
			// app.currentPage; any other launcherType takes the else branch below.
			if (service.launcherType == 0) {
				if (service.app.isSimulator || service.app.isDebug) {
					// When the system message page is open, both notice flags are reset and that
					// page is told to refresh. Otherwise the flags stay set and are seen again on
					// the next message.
					if ("system_message".equals(service.app.currentPage)) {
						service.app.isSimulator = false;
						service.app.isDebug = false;
						service.sendBroadcast(new Intent(
								"intent_action_newmsg_incurview_for_100earn"));
						NotificationHelper.getInstance(
								service.getApplicationContext())
								.sendNotityOnlySoundAndVibrate();
					} else {
						// Only system entries carry text, so only isSimulator produces a
						// notification with the dialog intent.
						if (service.app.isSimulator) {
							Intent dialogIntent = new Intent(
									service.getApplicationContext(),
									DialogMsgShowActivity.class);
							dialogIntent.putExtra("type", 1);// 系统通知
							dialogIntent.putExtra("msg", msg_system);
							dialogIntent.putExtra("link", url_system);
							NotificationHelper.getInstance(
									service.getApplicationContext()).sendNotity(
									dialogIntent, "100赚",
									msg_system + " ");
						} else {
							NotificationHelper.getInstance(
									service.getApplicationContext())
									.sendNotityOnlySoundAndVibrate();
						}
						service.sendBroadcast(new Intent(
								"intent_action_newmsg_for_100earn"));
					}
				} else if (service.app.isPushEnabled) {
					if ("kefu_service".equals(service.app.currentPage)) {
						service.app.isPushEnabled = false;
						service.sendBroadcast(new Intent(
								"intent_action_newmsg_incurview_for_100earn"));
					} else {
						service.sendBroadcast(new Intent(
								"intent_action_newmsg_for_100earn"));
					}
					NotificationHelper.getInstance(
							service.getApplicationContext())
							.sendNotityOnlySoundAndVibrate();
				}
			} else {
				Intent intent = new Intent(
						"intent_action_newmsg_for_100earn");
				// Here a system entry opens the dialog activity directly. FLAG_ACTIVITY_NEW_TASK
				// is needed because a Service has no task of its own. The flags are not reset in
				// this branch.
				if (service.app.isSimulator) {
					Intent dialogIntent = new Intent(
							service.getApplicationContext(),
							DialogMsgShowActivity.class);
					dialogIntent.putExtra("type", 1);// 系统通知
					dialogIntent.putExtra("msg", msg_system);
					dialogIntent.putExtra("link", url_system);
					dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					service.startActivity(dialogIntent);
				} else {
					// With launcherType 2 the broadcast carries isLauncher.
					if(service.launcherType == 2) {
						intent.putExtra("isLauncher", true);
					}
					
				}
				service.sendBroadcast(intent);
			}
		}
	}
}
