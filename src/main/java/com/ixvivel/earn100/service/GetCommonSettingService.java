/*
 * Restores the app-wide configuration from the JSON cached under common_setting_data, then
 * requests a fresh copy from the server, whose reply goes to CommonSettingCallback. Each start
 * command repeats both steps. The cached config is applied to app.loginTipConfig and to the API,
 * web and shop roots of app.urlConfig, and only then is the request URL read from app.urlConfig.
 */
package com.ixvivel.earn100.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.http.callback.HttpCallback;
import com.ixvivel.http.params.RequestParams;
import com.ixvivel.earn100.EarnApplication;
import com.ixvivel.earn100.config.ApiUrls;
import com.ixvivel.earn100.model.AppConfig;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.SharedPrefs;

public class GetCommonSettingService extends Service {

	EarnApplication app;
	private final HttpCallback callback = new CommonSettingCallback(GetCommonSettingService.this);

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.e("开启获取公共配置服务");
		app = (EarnApplication) getApplication();
		SharedPrefs sp = SharedPrefs.make(getApplicationContext());
		String data = sp.getStringData("common_setting_data", "");
		// With nothing cached, the application's existing config objects are left as they are.
		if (!TextUtils.isEmpty(data)) {
			AppConfig config = JSONObject.parseObject(data, AppConfig.class);
			// An existing loginTipConfig is updated field by field rather than replaced, so code
			// holding a reference to that same object sees the cached values; a field added to
			// AppConfig must also be copied here to take effect on this path.
			if (app.loginTipConfig == null) {
				app.loginTipConfig = config;
			} else {
				app.loginTipConfig.setAccount(config.getAccount());
				app.loginTipConfig.setApiUrl(config.getApiUrl());
				app.loginTipConfig.setAppidKey(config.getAppidKey());
				app.loginTipConfig.setBtnLink(config.isBtnLink());
				app.loginTipConfig.setChannel(config.getChannel());
				app.loginTipConfig.setDesc(config.getDesc());
				app.loginTipConfig.setImgUrl(config.getImgUrl());
				app.loginTipConfig.setLink(config.getLink());
				app.loginTipConfig.setQq(config.isQq());
				app.loginTipConfig.setQqzone(config.isQqzone());
				app.loginTipConfig.setTitle(config.getTitle());
				app.loginTipConfig.setVersion(config.getVersion());
				app.loginTipConfig.setWechat(config.isWechat());
				app.loginTipConfig.setWechatAccountTip(config.getWechatAccountTip());
				app.loginTipConfig.setWechatBindTip(config.getWechatBindTip());
				app.loginTipConfig.setWechatMoments(config.isWechatMoments());
				app.loginTipConfig.setWechatQrimg(config.getWechatQrimg());
				app.loginTipConfig.setWeibo(config.isWeibo());
				app.loginTipConfig.setImgShare(config.isImgShare());
				app.loginTipConfig.setBrowserShare(config.isBrowserShare());
				app.loginTipConfig.setHelpWechat(config.isHelpWechat());
				app.loginTipConfig.setShareOrder(config.getShareOrder());

				app.loginTipConfig.setDomain_cookie(config.getDomain_cookie());
				app.loginTipConfig.setWebUrl(config.getWebUrl());
				app.loginTipConfig.setShopUrl(config.getShopUrl());

				app.loginTipConfig.setPosition_grant_interval(config.getPosition_grant_interval());
				app.loginTipConfig.setPosition_report_interval(config.getPosition_report_interval());
				app.loginTipConfig.setLoginTips(config.getLoginTips());
				app.loginTipConfig.setInviteIntor(config.getInviteIntor());
				app.loginTipConfig.setWkIntor(config.getWkIntor());
				app.loginTipConfig.setFxq(config.getFxq());
				app.loginTipConfig.setShare_need_login(config.isShare_need_login());

				app.loginTipConfig.setFlhd_show(config.isFlhd_show());
				app.loginTipConfig.setFlhd_tip(config.getFlhd_tip());
			}
			// urlConfig is created when missing so the root setters below always have a target.
			if (app.urlConfig == null) {
				app.urlConfig = new ApiUrls();
			}
			// 设置apiRoot;
			if (!TextUtils.isEmpty(config.getApiUrl())) {
				app.urlConfig.setApiRoot(config.getApiUrl());
			}
			// As with the API root, an empty web or shop URL leaves the current root unchanged, so
			// a partial config cannot blank a working address.
			if (!TextUtils.isEmpty(config.getWebUrl())) {
				app.urlConfig.setWebRoot(config.getWebUrl());
			}
			if (!TextUtils.isEmpty(config.getShopUrl())) {
				app.urlConfig.setShopRoot(config.getShopUrl());
			}
		}
		// The request is built after the cached roots are set, so getCommonSettingUrl is read only
		// once those values are in place.
		RequestParams params = new RequestParams();
		params.put("app", "100zhuan");
		RequestParams requestParams = HttpClient.customSignRequestParamsYBZ(params);
		// With no cached data, app.urlConfig must already be non-null at this point.
		HttpClient.postCustomFixedParams(app.urlConfig.getCommonSettingUrl(), requestParams, 0, callback);
		return super.onStartCommand(intent, flags, startId);
	}
}
