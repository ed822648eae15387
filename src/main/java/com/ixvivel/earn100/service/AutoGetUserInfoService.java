/*
 * Seeds a logged-in user's local chat history with a customer-service welcome message when the
 * service is created. On each start command it posts the user's uid to the account user-info URL
 * and hands the reply to UserInfoCallback.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.model.message.ChatMessage;
import com.ixvivel.earn100.db.MessageDao;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;

public class AutoGetUserInfoService extends Service {

	EarnApplication app;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		Logger.e("获取用户信息开始");
		EarnApplication app = (EarnApplication) getApplication();
		if (app.isLogin) {
			ChatMessage bean = new ChatMessage();
			// Time is stored as whole seconds in a string, so 1234567 ms becomes "1234"; the
			// server id is "defaultmsg" plus the uid, so uid 42 gives "defaultmsg42".
			bean.setTime((System.currentTimeMillis() / 1000) + "");
			bean.setContent("我是100赚客服，很高兴能为您服务");
			bean.setFromid("1");
			bean.setFromtype("kefu");
			bean.setContenttype("txt");
			bean.setServerid("defaultmsg" + app.userInfo.uid);
			bean.setUid(app.userInfo.uid);
			MessageDao.getInstance(getApplicationContext()).insert(bean);
		}
	}

	public void onDestroy() {
		super.onDestroy();
		Logger.e("获取用户信息结束");
	}

	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A null intent skips the request entirely.
		if (intent != null) {
			final Context context = AutoGetUserInfoService.this.getApplicationContext();
			app = (EarnApplication) getApplication();
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.uid);
			RequestParams requestParams = HttpClient.customSignRequestParamsYBZ(params);
			HttpClient.postCustomFixedParams(app.urlConfig.getAccountGetUserInfoUrl(), requestParams, 0, new UserInfoCallback(this, context));
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
