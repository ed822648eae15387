/*
 * Records once which of a fixed set of packages are installed, holds the results as 0/1 flags, and
 * renders them as a JSON fragment. The detector is a lazily created singleton: the first caller's
 * context is kept and the scan runs in the constructor. Apps installed or removed later are
 * therefore not reflected.
 */
package com.ixvivel.earn100.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixvivel.libs.share.wechat.WechatShareManager;

import java.util.List;

/**
 * 使用者其他类型信息
 */
public class InstalledAppsDetector {
	private static final String qqPackage = "com.tencent.mobileqq";
	private static final String qqLitePackage = "com.tencent.qqlite";
	private static final String qqKddiPackage = "com.tencent.qq.kddi";
	private static final String qqiPackage = "com.tencent.mobileqqi";
	private static final String miniHdQqPackage = "com.tencent.minihd.qq";
	private static final String weiboPackage = "com.sina.weibo";
	private static final String alipayPackage = "com.eg.android.AlipayGphone";

	private int hasQq = 0;
	private int hasOtherQq = 0;
	private int hasWechat = 0;
	private int hasWeibo = 0;
	private int hasAlipay = 0;

	private Context context;

	private static InstalledAppsDetector instance;

	/**
	 * Double-checked creation: later calls return the same instance and ignore their context
	 * argument.
	 */
	public static InstalledAppsDetector getInstance(Context context){
		if (instance == null) {
			synchronized (InstalledAppsDetector.class) {
				if (instance == null) {
					instance = new InstalledAppsDetector(context);
				}
			}
		}
		return instance;
	}

	private InstalledAppsDetector(Context context) {
		this.context = context;
		detectInstalledApps();
	}

	private void detectInstalledApps() {
		// 先检测微信是否安装
		WechatShareManager wechatShareManager = new WechatShareManager(context);
		// hasWechat comes from WechatShareManager.isInstall rather than from the package scan
		// below.
		if (wechatShareManager.isInstall()) {
			hasWechat = 1;
		}

		PackageInfo packageInfo;
		// 获取系统中安装的所有软件信息
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);

		if (appList != null) {
			for (int i = 0; i < appList.size(); i++) {
				packageInfo = appList.get(i);
				// 获取应用包名
				String packageName = packageInfo.packageName;
				// Four alternate package names all set hasOtherQq, so it reads 1 if any one of
				// them is present; hasQq tracks only the main package.
				switch (packageName) {
					case qqPackage:
						hasQq = 1;
						break;
					case qqLitePackage:
						hasOtherQq = 1;
						break;
					case qqKddiPackage:
						hasOtherQq = 1;
						break;
					case qqiPackage:
						hasOtherQq = 1;
						break;
					case miniHdQqPackage:
						hasOtherQq = 1;
						break;
					case alipayPackage:
						hasAlipay = 1;
						break;
					case weiboPackage:
						hasWeibo = 1;
						break;
				}
			}
		}
	}

	/**
	 * 获取已安装的程序
	 */
	public String getInstallApksInfo(){
		// Returns five key:value pairs in a fixed order, joined by commas, each value 0 or 1 and
		// with no enclosing braces, so the caller must splice the result into a JSON object.
		StringBuilder sbJson = new StringBuilder();
		String strHasQQ = "\"hasQQ\":" + hasQq;
		String strHasOtherQ = ",\"hasOtherQQ\":" + hasOtherQq;
		String strHasWeibo = ",\"hasWeibo\":" + hasWeibo;
		String strHasAlipay = ",\"hasAlipay\":" + hasAlipay;
		String strHasWechat = ",\"hasWechat\":" + hasWechat;
		sbJson.append(strHasQQ + strHasOtherQ + strHasWeibo + strHasAlipay + strHasWechat);
		return sbJson.toString();
	}
}
