/*
 * OK-button handler of a logout prompt in APPWebActivity. It calls postLogout only if the app is
 * logged in. It then always clears the login flag, user data and preference, re-registers push
 * under a device-based alias, resets three app flags and sends the logout and new-message
 * broadcasts.
 */
package com.ixvivel.earn100.ui;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.R;
import com.ixvivel.libs.device.DeviceUtils;
import com.tencent.android.tpush.XGPushManager;

final class WebLogoutClickListener implements View.OnClickListener
{
	final APPWebActivity webActivity;

	WebLogoutClickListener(APPWebActivity activity)
	{
		super();
		webActivity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.dialog_prompt_btn_ok)
		{
			// Checked before isLogin is cleared below; reversing the order would always skip
			// postLogout.
			if (webActivity.app.isLogin)
			{
				APPWebActivity.postLogout(webActivity);
			}
			webActivity.app.isLogin = false;
			webActivity.clearAppUser();
			String uuid = DeviceUtils.getDeviceUniqueId(webActivity.getApplicationContext());
			// Device id abc registers the alias "alias/uuidabc", with no separator inserted.
			XGPushManager.registerPush(webActivity.getApplicationContext(), "alias/uuid" + uuid);
			webActivity.prefs.setBooleanData("isLogin", false);
			webActivity.sendBroadcast(new Intent("action_login_out_for_100earn"));
			webActivity.app.isPushEnabled = false;
			webActivity.app.isSimulator = false;
			webActivity.app.isDebug = false;
			webActivity.sendBroadcast(new Intent("intent_action_newmsg_for_100earn"));
		}
	}
}
