/*
 * Sets up app-wide state once per process: it restores the login from preferences, fixes the
 * server root, and configures the HTTP keys, the share tool and push registration. It then serves
 * screens the fields they read and the login prompt flow. Screens reach it through instance or
 * getApplication and change its fields directly, with no locking or change notification.
 */
package com.ixvivel.earn100;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.config.ApiUrls;
import com.ixvivel.earn100.config.AppConstants;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.earn100.model.UserInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.DeviceUtils;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.share.ShareConfig;
import com.tencent.android.tpush.XGPushManager;
import com.ts.frescouse.FrescoAPP;

import java.util.List;

/**
 * The app's Application: Fresco and the image loader start in FrescoAPP. It holds the login
 * state, the user, the address roots and the common settings that every screen reads.
 */
public class EarnApplication extends FrescoAPP {

	/**
	 * Assigned at the start of onCreate; null before the Application is created.
	 */
	public static EarnApplication instance;

	public String deviceId;
	public boolean isLogin;
	/**
	 * Left null by onCreate when no login was stored.
	 */
	public UserInfo userInfo;
	/**
	 * Never null: screens read both before the first settings reply arrives.
	 */
	public ApiUrls urlConfig;
	public AppConfig loginTipConfig = new AppConfig();

	/**
	 * True while MainActivity is alive.
	 */
	public boolean isFirstLaunch;
	/**
	 * New-message flags behind the message dots: isSimulator new system messages, isDebug new
	 * notices, isPushEnabled new customer-service replies.
	 */
	public boolean isSimulator, isDebug, isPushEnabled;
	/**
	 * "system_message", "kefu_service" or "feedback" while that page is in front, else null.
	 */
	public String currentPage;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The setting earn100.server (a root such as http://127.0.0.1:8765) points every address
		// at one server; unset, the addresses stay as ApiUrls gives them.
		ApiUrls.server = System.getProperty("earn100.server");
		urlConfig = new ApiUrls();

		SharedPrefs prefs = SharedPrefs.make(this);
		isLogin = prefs.getBooleanData("isLogin", false);
		if (isLogin) {
			// The stored text goes through SecretCodec.getSecret before parsing; if that parses to
			// null, the next line turns the stored login into logged out.
			userInfo = JSONObject.parseObject(SecretCodec.getSecret(prefs.getStringData("UserInfo", "")), UserInfo.class);
			isLogin = userInfo != null;
		}
		deviceId = DeviceUtils.getDeviceUniqueId(this);
		HttpClient.getInstance().setAppkeyandAppsecret("YOUR_APP_KEY", "YOUR_APP_SECRET");
		// The share tools keep their downloads under the app's folder and use its name and icon
		// when a share has no picture of its own.
		ShareConfig shareConfig = ShareConfig.getInstance(this);
		shareConfig.setShareCachePath(AppConstants.storageDir + "share/");
		shareConfig.setAppName(getString(R.string.app_name));
		shareConfig.setAppIcon(R.drawable.ic_launcher);
		// userInfo.uid is read only when isLogin is true, and onCreate leaves isLogin true only
		// with a non-null user.
		XGPushManager.registerPush(this, isLogin ? "alias/uid" + userInfo.uid : "alias/uuid" + deviceId);
	}

	/**
	 * The login tip for index 0 (video share), 1 (income), 2 (invite) or the Mine entries; the
	 * sentinel "fuck2nan" means there is no tip and the login screen opens at once.
	 */
	public String getLoginTip(int index) {
		List<String> tips = loginTipConfig.getLoginTips();
		// Example: with tips ["", "Tip"], index 0 is empty and index 5 is past the end, so both
		// give the sentinel, while index 1 gives "Tip".
		if (tips != null && index < tips.size() && !TextUtils.isEmpty(tips.get(index))) {
			return tips.get(index);
		}
		return "fuck2nan";
	}

	/**
	 * Asks a logged-out user to log in: the tip in a dialog whose buttons lead to login or
	 * register, or the login screen at once when there is no tip.
	 */
	public void toLogin(int index, Activity activity) {
		String tip = getLoginTip(index);
		// The check uses equals, so a tip whose text happens to be the sentinel also skips the
		// dialog.
		if ("fuck2nan".equals(tip)) {
			ActivityNavigator.toLogin(activity);
		} else {
			DialogHelper.showDialog(activity, tip, "登录", "注册", new LoginDialogListener(this, activity), true);
		}
	}
}
