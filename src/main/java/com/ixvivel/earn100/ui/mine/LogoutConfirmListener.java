/*
 * Confirm handler for the logout prompt. On the OK button it clears the login state in memory and
 * in preferences, asks the activity to log out, and re-registers push under a device-based alias.
 * It then resets the simulator, debug and push flags, sends two broadcasts, hides the logout
 * layout and closes the settings screen.
 */
package com.ixvivel.earn100.ui.mine;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.DeviceUtils;
import com.tencent.android.tpush.XGPushManager;

/**
 * 取消登录监听
 */
final class LogoutConfirmListener implements View.OnClickListener {
	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks from any other view are ignored and leave the session untouched.
		if (v.getId() == R.id.dialog_prompt_btn_ok) {
			activity.app.isLogin = false;
			activity.requestLogout();
			// 推送改用设备标识注册
			String deviceId = DeviceUtils.getDeviceUniqueId(activity);
			// The push alias is the text alias/uuid followed by the device's unique id, so
			// registration no longer depends on a user account.
			XGPushManager.registerPush(activity.getApplicationContext(), "alias/" + "uuid" + deviceId);

			activity.prefs.setBooleanData("isLogin", false);
			// 广播通知退出登录
			activity.sendBroadcast(new Intent("action_login_out_for_100earn"));

			// 退出登录状态清零
			activity.app.isSimulator = false;
			activity.app.isDebug = false;
			activity.app.isPushEnabled = false;
			activity.sendBroadcast(new Intent("intent_action_newmsg_for_100earn"));
			activity.getLogoutLayout().setVisibility(View.GONE);
			activity.finish();
		}
	}
}
