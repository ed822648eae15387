/*
 * Click handler for the logout confirm dialog shown from BaseWebActivity; it acts only on the OK
 * button and does all of the logout work inline, with no server request.
 */
package com.ixvivel.earn100;

import android.content.Intent;
import android.view.View;

import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.libs.device.DeviceUtils;
import com.ixvivel.libs.device.SharedPrefs;
import com.tencent.android.tpush.XGPushManager;

/**
 * The page's "user/logout" confirm: OK logs out locally (user and login flag cleared in memory and
 * prefs, push alias back to the device), then tells the screens and clears the message dots.
 */
final class LogoutClickListener implements View.OnClickListener {

    final BaseWebActivity activity;

    LogoutClickListener(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Taps on other dialog views fall through and change nothing.
        if (v.getId() == R.id.dialog_prompt_btn_ok) {
            EarnApplication app = (EarnApplication) activity.getApplication();
            SharedPrefs prefs = SharedPrefs.make(activity);
            app.isLogin = false;
            app.userInfo = new UserInfo();
            prefs.setStringData("UserInfo", "");
            prefs.setBooleanData("isLogin", false);
            String uuid = DeviceUtils.getDeviceUniqueId(activity.getApplicationContext());
            // The same device alias that EarnApplication registers when the app starts logged out.
            XGPushManager.registerPush(activity.getApplicationContext(), "alias/uuid" + uuid);
            activity.sendBroadcast(new Intent("action_login_out_for_100earn"));
            app.isPushEnabled = false;
            app.isSimulator = false;
            app.isDebug = false;
            // Sent after the three flags are cleared, so receivers that read them see no new
            // messages.
            activity.sendBroadcast(new Intent("intent_action_newmsg_for_100earn"));
        }
    }
}
