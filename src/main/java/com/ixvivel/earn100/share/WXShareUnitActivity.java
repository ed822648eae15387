/*
 * Transparent activity that hands a share request to a separate helper app. It reads ShareInfo
 * from the "share" extra and takes the helper's app id, secret, package, class and download URL
 * from the fxq JSON config, falling back to a copy cached in prefs. If that package is installed,
 * it starts the helper's activity for a result with the share fields; otherwise a dialog offers an
 * upgrade or an install. upgrade() installs an APK bundled in assets or starts UpdateService to
 * download it. Any result from the helper closes the activity.
 */
package com.ixvivel.earn100.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ixvivel.earn100.BaseActivity;
import com.ixvivel.earn100.config.Constants;
import com.ixvivel.earn100.service.UpdateService;
import com.ixvivel.libs.device.DialogHelper;
import com.ixvivel.libs.device.Logger;
import com.ixvivel.libs.device.FileUtils;
import com.ixvivel.libs.device.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class WXShareUnitActivity extends BaseActivity {

	/**
	 * 291 is matched literally in onActivityResult.
	 */
	public final int requestCode = 291;
	ShareInfo shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseLayout.setBackgroundColor(android.R.color.transparent);
		// After a restore nothing is re-read or started, and shareInfo stays null.
		if (savedInstanceState != null) {
			Logger.e("savedInstanceState");
		} else {
			shareInfo = (ShareInfo) getIntent().getSerializableExtra("share");
			try {
				String fxq = app.loginTipConfig.getFxq();
				// A non-empty config is cached under share_util_data. An empty one falls back to
				// that cache, and if both are empty the activity closes.
				if (TextUtils.isEmpty(fxq)) {
					fxq = prefs.getStringData("share_util_data", "");
					if (TextUtils.isEmpty(fxq)) {
						showShortToast("微信分享暂时无法使用");
						finish();
						return;
					} else {
						app.loginTipConfig.setFxq(fxq);
					}
				} else {
					prefs.setStringData("share_util_data", app.loginTipConfig.getFxq());
				}
				
				
				// Parse errors, a null shareInfo and a config that is not a JSON object all end in
				// the catch below and close the activity.
				JSONObject jsonObject = JSONObject.parseObject(fxq);
				shareInfo.setShareAppPkg(jsonObject.getString("appid"), jsonObject.getString("secret"), jsonObject.getString("pkg") , jsonObject.getString("cls") , jsonObject.getString("url"));
			} catch (Exception e) {
				showShortToast("数据解析错误");
				finish();
				return;
			}
			// An empty pkg from the config means no helper is set up, so the activity closes.
			if (TextUtils.isEmpty(shareInfo.pkg)) {
				showShortToast("暂时无法使用100小助手");
				finish();
			} else {
				if (this.isClientAvailable(this, shareInfo.pkg)) {
					try {
						Intent intent = new Intent();
						intent.putExtra("flag", shareInfo.flag);
						intent.putExtra("title", shareInfo.title);
						intent.putExtra("url", shareInfo.url);
						intent.putExtra("description", shareInfo.description);
						intent.putExtra("imageUrl", shareInfo.imageUrl);
						intent.putExtra("appid", shareInfo.wx_appid);
						intent.putExtra("secret", shareInfo.wx_appSecret);
						// The helper's package and class come from the config, so the explicit
						// component is only as right as that JSON.
						intent.setComponent(new ComponentName(shareInfo.pkg, shareInfo.cls));
						startActivityForResult(intent, requestCode);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.e("启动分享器失败");
						finish();
					}
				} else {
					// The helper is looked up by its label "100助手" among installed apps. A match
					// under another package leads to the upgrade dialog; no match leads to the
					// install dialog.
					boolean isShareAut = false;
					List<PackageInfo> packlist = getPackageManager().getInstalledPackages(0);
					for (int i = 0; i < packlist.size(); i++) {
						PackageInfo pak = (PackageInfo) packlist.get(i);
						String name = pak.applicationInfo.loadLabel(getPackageManager()).toString();
						if(name.equals("100助手")){
							isShareAut = true;
							break;
						}
					}
					if(isShareAut){
						DialogHelper.showDialog(this, "", "升级100助手，升级到最新版才能分享", "升级版本", "以后再说", new WXShareUnitDialogListener(this) , false);
					}else{
						DialogHelper.showDialog(this, "", "未安装100助手，下载安装100助手才能分享", "下载安装", "以后再说", new WXShareUnitDialogCloseListener(this) , false);
					}
					
				}
			}
		}
	}

	// 优先安装assets中自带的apk，没有则下载
	void upgrade() {
		// An APK in assets named after pkg takes priority. When assets.open fails, is stays null
		// and the download path is taken.
		AssetManager assets = getAssets();
		InputStream is = null;
		try {
			is = assets.open(shareInfo.pkg + ".apk");
		} catch (Exception e) {
			Logger.d("发现新版");
		}
		try {
			if (is == null) {
				// The download goes to Constants.SAVE_PATH under the name pkg.apk through
				// UpdateService, and the activity closes whether or not an SD card is available.
				if (FileUtils.isSDCardAvailable()) {
					Bundle bundle = new Bundle();
					bundle.putString("requestUrl", shareInfo.downloadUrl);
					bundle.putString("savePath", Constants.SAVE_PATH);
					bundle.putString("saveName", shareInfo.pkg + ".apk");
					Intent intent = new Intent(getApplicationContext(), UpdateService.class);
					intent.putExtras(bundle);
					startService(intent);
					finish();
				} else {
					ToastUtil.showToastShort(this, "升级失败，内存卡不可用");
				}
				finish();
			} else {
				String dirPath = Constants.SAVE_PATH;
				File dir = new File(dirPath);
				if (!dir.exists()) {
					// mkdir creates only the last directory level, so the parent of SAVE_PATH must
					// already exist; otherwise createNewFile throws and the error is only printed.
					dir.mkdir();
				}
				String apkPath = dirPath + "/" + shareInfo.pkg + ".apk";
				File apkFile = new File(apkPath);
				apkFile.createNewFile();
				copyStream(is, apkFile);
				Logger.e(apkPath);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The file URI with the package-archive type asks the system installer to open the
				// copied APK.
				intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans all installed packages, comparing package names exactly; a null list counts as not
	 * installed.
	 */
	public boolean isClientAvailable(Context context, String pkgName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals(pkgName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Copies in 1 KB blocks until read returns -1, then closes both streams in finally blocks. If
	 * the output file cannot be opened, out stays null and the write throws; that is caught and
	 * printed, and the input is still closed.
	 */
	private static void copyStream(InputStream is, File path) {
		try {
			OutputStream out = null;
			try {
				out = new FileOutputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				try {
					byte[] buffer = new byte[1024];
					int size = 0;
					while ((size = is.read(buffer)) != -1) {
						out.write(buffer, 0, size);
					}
					out.flush();
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("onActivityResult");
		// Any result code for request 291 closes this activity; other request codes leave it open.
		switch (requestCode) {
		case 291:
			switch (resultCode) {
			case RESULT_OK:
				finish();
				break;
			case RESULT_CANCELED:
				finish();
				break;
			default:
				finish();
				break;
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.e("onDestroy");
	}

	@Override
	protected final void initViews() {
		// The title bar is hidden, so only the transparent base layout is shown.
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	protected final void loadData() {

	}

	@Override
	protected final void initParams() {

	}
}
