/*
 * Runs once per WeChat callback and reads the result from the launching intent's extras. A
 * successful sign-in posts a bind request and keeps the screen open until onAfter finishes it;
 * every other case finishes at once. The HttpCallback methods update the shared userInfo held by
 * EarnApplication, persist it and notify other screens by broadcast, or show a toast when the bind
 * fails.
 */
package com.ixvivel.earn100.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.utils.SecretCodec;
import com.ixvivel.http.HttpClient;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.model.ApiResponse;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.http.request.HttpRequest;
import com.ixvivel.libs.device.SharedPrefs;
import com.ixvivel.libs.device.ToastUtil;
import com.ixvivel.libs.share.ShareCallbackManager;
import com.tencent.mm.WeChat;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Where WeChat answers the app. A share's result goes to ShareCallbackManager (a share with no
 * listener is announced by action_share_success_for_100earn). A sign-in's code
 * binds WeChat to the logged-in account on the server (uid, code); once bound, the user's
 * WeChat binding is stored and action_change_user_info_for_100earn and
 * action_bind_wechat_success_for_100earn are sent. The screen closes after either.
 */
public class WXEntryActivity extends Activity implements HttpCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing error code defaults to cancelled, so only an explicit ERR_OK counts as
		// success.
		boolean ok = intent.getIntExtra(WeChat.EXTRA_ERR_CODE, WeChat.ERR_CANCELLED) == WeChat.ERR_OK;
		int type = intent.getIntExtra(WeChat.EXTRA_TYPE, 0);
		// A failed or cancelled sign-in falls through and closes the screen without any message.
		if (type == WeChat.TYPE_SIGN_IN && ok) {
			EarnApplication app = (EarnApplication) getApplication();
			RequestParams params = new RequestParams();
			params.put("uid", app.userInfo.uid);
			params.put("code", intent.getStringExtra(WeChat.EXTRA_CODE));
			// params is replaced by what customSignRequestParamsYBZ returns, so this call must
			// come after uid and code are put.
			params = HttpClient.customSignRequestParamsYBZ(params);
			// Uses request code 0. This activity is the callback, so the reply arrives in
			// onSuccess or handleNetErr, and onAfter then closes the screen.
			HttpClient.postCustomFixedParams(app.urlConfig.getAccountbindWechatUrl(), params, 0, this);
			// Returns without finish so the activity is still alive when the reply comes.
			return;
		}
		if (type == WeChat.TYPE_SHARE) {
			if (ok) {
				ShareCallbackManager.getInstance().CallBackSucceed();
				// The broadcast is the fallback used only when no share listener is registered to
				// receive the success.
				if (!ShareCallbackManager.getInstance().hasShareCallBackListener()) {
					sendBroadcast(new Intent("action_share_success_for_100earn"));
				}
			} else {
				ShareCallbackManager.getInstance().CallBackErr();
			}
		}
		finish();
	}

	@Override
	public void onSuccess(String body, String url, boolean isCache, int requestCode) {
		ApiResponse response = null;
		try {
			// A body that is not valid JSON leaves response null, which leads to the generic
			// failure toast below.
			response = JSONObject.parseObject(body, ApiResponse.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only envelope code 200 counts as bound. Any other code shows the server's msg instead.
		if (response != null && response.getCode() == 200) {
			// The reply is the user's info; the binding is stored before the screens hear of it.
			EarnApplication app = (EarnApplication) getApplication();
			JSONObject info = JSONObject.parseObject(response.getData());
			// getIntValue yields 0 when wechat_status is absent from the data.
			app.userInfo.wechatBindState = info.getIntValue("wechat_status");
			app.userInfo.wechatNickname = info.getString("wechat_nickname");
			// The whole userInfo is serialized to JSON and passed through SecretCodec.setSecret
			// before being saved under UserInfo, so the stored copy includes the new binding.
			SharedPrefs.make(this).setStringData("UserInfo", SecretCodec.setSecret(JSON.toJSONString(app.userInfo)));
			sendBroadcast(new Intent("action_change_user_info_for_100earn"));
			sendBroadcast(new Intent("action_bind_wechat_success_for_100earn"));
		} else {
			ToastUtil.showToastShort(getApplicationContext(), response == null ? "绑定微信失败" : response.getMsg());
		}
	}

	@Override
	public void handleNetErr(Call call, Response response, Exception e, String url, boolean isCache, int requestCode) {
		// Reached on a transport error or a non-2xx status; onAfter still closes the screen
		// afterwards.
		ToastUtil.showToastShort(getApplicationContext(), "网络不给力，绑定微信失败");
	}

	@Override
	public void onAfter(String url, Call call, Response response, Exception e, int requestCode) {
		// Runs after both success and error, so the screen always closes once the bind request
		// ends.
		finish();
	}

	@Override
	public boolean disableListener() {
		// Never suppresses delivery, so onAfter always runs and finishes the screen.
		return false;
	}

	@Override
	public void onBefore(HttpRequest request, int requestCode) {
	}

	@Override
	public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}

	@Override
	public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed, int requestCode) {
	}
}
