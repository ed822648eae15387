/*
 * Settings screen offering an update check, cache clearing, an about page and logout. The update
 * check posts device details with request code 0. showDataView compares the returned version with
 * the installed one and then opens the update dialog activity, reports that the update service is
 * already running, or says the app is current. Cache clearing and logout each go through a
 * confirmation dialog whose listener receives this activity. requestLogout posts with request code
 * 1, so its response does not enter the version branch.
 */
package com.ixvivel.earn100.ui.mine;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.R;
import com.ixvivel.earn100.model.VersionInfo;
import com.ixvivel.earn100.ui.ActivityNavigator;
import com.ixvivel.earn100.ui.UpdateDialogActivity;
import com.ixvivel.earn100.utils.CacheUtils;
import com.ixvivel.http.HttpClient;
import com.ixvivel.libs.device.AppVersionUtils;
import com.ixvivel.libs.device.DeviceInfo;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.http.params.RequestParams;

/**
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity {

	TextView cacheSizeText;
	TextView versionText;

	/**
	 * 请求注销登录
	 */
	void requestLogout() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("uid", app.userInfo.uid);
		requestParams = HttpClient.customSignRequestParamsYBZ(requestParams);
		HttpClient.postCustomFixedParams(app.urlConfig.getAccountLogoutUrl(), requestParams, 1, this);
	}

	/**
	 * 注销登录区域
	 */
	View getLogoutLayout() {
		// The same view that loadData hides when no user is logged in.
		return findViewById(R.id.act_setting_ll_logout);
	}

	@Override
	protected final void initParams() {

	}

	@Override
	protected final void onNavClick(int v) {
		super.onNavClick(v);
		switch (v) {
		case R.id.act_setting_tv_updata://版本更新 
			// While a check is in flight, further taps do nothing.
			if (!loadingFlags[0]) {
				showLoadingDialog();
				loadingFlags[0] = true;
				RequestParams requestParams = new RequestParams();
				requestParams.put("app", "100zhuan");
				// An exception here skips the remaining device fields, but the request is still
				// signed and sent.
				try {
					requestParams.put("model", "" + DeviceInfo.getInstance(this).model);
					requestParams.put("osversion", "" + DeviceInfo.getInstance(this).osVersion);
					requestParams.put("sdkversion", "" + DeviceInfo.getInstance(this).sdkVersion);
				} catch (Exception e) {
				}
				requestParams = HttpClient.customSignRequestParamsYBZ(requestParams);
				HttpClient.postCustomFixedParams(app.urlConfig.getCheckVersionUrl(), requestParams, 0, this);
			}
			break;

		case R.id.act_setting_tv_clean_cach://清除缓存文件 
			DialogHelper.showDialog(this, "清除缓存文件", "确定", "取消", new CacheClearClickListener(this));
			break;

		case R.id.act_setting_tv_about_us://关于我们 
			ActivityNavigator.toAboutUs(this);
			break;

		case R.id.act_setting_btn_logout://注销登录 
			DialogHelper.showDialog(this, "确定退出当前账号吗？", "确定", "取消", new LogoutConfirmListener(this));
			break;
		}
	}

	@Override
	protected final void showDataView(String result, int action) {
		super.showDataView(result, action);
		if (action == 0) {// 检查版本
			try {
				VersionInfo versionInfo = JSONObject.parseObject(result, VersionInfo.class);
				String currentVersionName = String.valueOf(AppVersionUtils.getCurrentVersionName(getApplicationContext()));
				Logger.debug("current version name: " + currentVersionName);
				Logger.debug("newest version name: " + versionInfo.getVersion());

				// Only a newer server version leads to an update prompt; an equal or older one
				// gives the up-to-date toast.
				if (versionInfo.isNewerThan(currentVersionName)) {// 立即更新
					// 服务已正在更新，不需要弹框
					ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// Integer.MAX_VALUE lists every running service; if the update service is
					// among them, no second dialog is opened.
					for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
						if ("com.ixvivel.earn100.service.UpdateService".equals(service.service.getClassName())) {
							showIconToast("正在下载新版本");
							return;
						}
					}
					Intent intent = new Intent(getApplicationContext(), UpdateDialogActivity.class);
					intent.putExtra("version", versionInfo);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					showIconToast("您已经是最新版本了");
				}
			} catch (Exception e) {
				// A parse failure, a missing version or any other exception in this branch ends in
				// the same network error toast.
				showIconToast("网络错误，请稍后重试");
			}
		}
	}

	@Override
	protected final void initViews() {
		titleText.setText("设置");
		titleRightIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void loadData() {
		// When not logged in, the logout area is set to GONE, so it takes no space in the layout.
		if (!app.isLogin) {
			findViewById(R.id.act_setting_ll_logout).setVisibility(View.GONE);
		}

		setClickListenerById(R.id.act_setting_tv_updata);
		setClickListenerById(R.id.act_setting_tv_clean_cach);
		setClickListenerById(R.id.act_setting_tv_about_us);
		setClickListenerById(R.id.act_setting_btn_logout);
		
		// The value stays empty when sizing the cache throws, so the label shows nothing.
		String cacheSize = "";
		try {
			cacheSize = CacheUtils.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cacheSizeText = (TextView) findViewById(R.id.act_setting_tv_clean_cach_info);
		versionText = (TextView) findViewById(R.id.act_setting_tv_version);
		
		cacheSizeText.setText(cacheSize);
		versionText.setText(AppVersionUtils.getCurrentVersionName(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.act_setting_layout);
		loadData();
	}

}
