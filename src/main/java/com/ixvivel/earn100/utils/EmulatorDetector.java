/*
 * Guesses whether the app runs on an emulator by chaining signals: the network operator name,
 * known device and subscriber ids, Build fields, a fixed list of installed packages, a zero
 * battery voltage and a zero Wi-Fi signal. The battery reading arrives asynchronously through a
 * receiver registered in the constructor. That receiver stores its result in voltageZero and
 * unregisters itself after the first battery broadcast. Until it has run, voltageZero stays false,
 * so a CheckEmulator call made right after construction cannot use that signal; onDestroy
 * unregisters the receiver if no broadcast ever came.
 */
package com.ixvivel.earn100.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public final class EmulatorDetector {
	private List<String> emulatorPackages = new ArrayList<String>();
	private static String[] knownDeviceIds = {"000000000000000"};  // 模拟器IMEI
	private static String[] knownSubscriberIds = {"310260000000000"};// 模拟器IMSI
	private EmulatorProp[] emulatorProps = new EmulatorProp[]{
			new EmulatorProp("init.svc.qemud", null), new EmulatorProp("init.svc.qemu-props", null),
			new EmulatorProp("qemu.hw.mainkeys", null), new EmulatorProp("qemu.sf.fake_camera", null),
			new EmulatorProp("qemu.sf.lcd_density", null), new EmulatorProp("ro.bootloader", "unknown"),
			new EmulatorProp("ro.bootmode", "unknown"), new EmulatorProp("ro.hardware", "goldfish"),
			new EmulatorProp("ro.kernel.android.qemud", null), new EmulatorProp("ro.kernel.qemu.gles", null),
			new EmulatorProp("ro.kernel.qemu", "1"), new EmulatorProp("ro.product.device", "generic"),
			new EmulatorProp("ro.product.model", "sdk"), new EmulatorProp("ro.product.name", "sdk"),
			new EmulatorProp("ro.serialno", null)
	};
	private static String[] emulatorFiles = {"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace"};

	private BatteryChangedReceiver batteryReceiver;
	private boolean voltageZero = false;
	private Context context;
	private WifiManager wifiManager;
	private WifiInfo wifiInfo;

	/**
	 * 构造函数，加入模拟器相关包名，并注册电量广播
	 */
	public EmulatorDetector(Context context) {
		this.context = context;
		emulatorPackages.add("com.vphone.launcher");
		emulatorPackages.add("com.tiantian.ime");
		emulatorPackages.add("com.bluestacks");
		emulatorPackages.add("com.microvirt.guide");
		emulatorPackages.add("com.haimawan.push");
		emulatorPackages.add("com.google.android.launcher.layouts.genymotion");
		emulatorPackages.add("com.bignox.app");
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last known
		// battery state on the main thread soon after registering, without waiting for a change.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryReceiver = new BatteryChangedReceiver();
		context.registerReceiver(batteryReceiver, ifilter);
	}

	/**
	 * Runs the checks in order and stops at the first one that returns true, so the package scan
	 * and the Wi-Fi query only run when the earlier checks find nothing. The operator name is
	 * compared to "android" ignoring case.
	 */
	public final boolean CheckEmulator() {

		//检查运营商名称
		boolean priactice = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android");
		// 检查IMEI
		if (!priactice) {
			priactice = checkDeviceId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		}
		// 检查IMSI
		if (!priactice) {
			priactice = checkSubscriberId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
		}
		// 检查设备指纹
		if (!priactice) {
			priactice = checkBasics();
		}
		// 检查模拟器相关包名
		if (!priactice) {
			priactice = checkEmulatorPackages();
		}
		// 电压判定
		if (!priactice) {
			// Reflects the battery broadcast only if the receiver has already handled it.
			priactice = voltageZero;
		}
		if (!priactice) {
			priactice = this.checkWifiData();
		}

		return priactice;
	}
	/**
	 * The receiver nulls batteryReceiver after unregistering itself, so this check prevents a
	 * second unregister, which would throw IllegalArgumentException.
	 */
	public final void onDestroy(){
		if(batteryReceiver != null){
			context.unregisterReceiver(batteryReceiver);
		}

	}

	/**
	 * check IMEI
	 */
	private boolean checkDeviceId(String deviceId) {
		// Returns true on the first listed id that equals deviceId ignoring case, and false once
		// the list is exhausted; a null deviceId matches nothing because equalsIgnoreCase(null) is
		// false.
		boolean found = false;
		String[] ids = knownDeviceIds;
		int i = ids.length;
		for (int j = 0; ; j++) {
			if (j < i) {
				if (!ids[j].equalsIgnoreCase(deviceId))
					continue;
				found = true;
			}
			return found;
		}
	}

	private boolean checkSubscriberId(String subscriberId) {
		// Same scan as checkDeviceId, run against the known subscriber ids.
		boolean flag = false;
		String[] ids = knownSubscriberIds;
		int i = ids.length;
		for (int j = 0; ; j++) {
			if (j < i) {
				if (!ids[j].equalsIgnoreCase(subscriberId))
					continue;
				flag = true;
			}
			return flag;
		}
	}

	private boolean checkBasics() {
		boolean emulator = ((Build.BOARD == "unknown")
				|| (Build.BOOTLOADER == "unknown")
				|| (Build.BRAND == "generic")
				|| (Build.DEVICE == "generic")
				|| (Build.MODEL == "sdk")
				|| (Build.PRODUCT == "sdk")
				|| (Build.HARDWARE == "goldfish")
				|| (Build.SERIAL == "unknown"));
		return emulator;
	}

	private boolean checkEmulatorPackages() {
		boolean findEmulatorPackage = false;
		// Walks every installed application and stops at the first package name found in
		// emulatorPackages; contains is a linear search over the seven names added in the
		// constructor.
		List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			String packageName = packageInfo.packageName;
			if (this.emulatorPackages.contains(packageName)) {
				findEmulatorPackage = true;
				break;
			}
		}
		return findEmulatorPackage;
	}

	final class BatteryChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context receiverContext, Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				// 100 is the fallback when the extra is missing, so only an explicit reading of 0
				// counts as an emulator sign.
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 100);
				if (voltage == 0) {
					voltageZero = true;
				} else {
					voltageZero = false;
				}
				// 获取到值后，取消注册广播
				context.unregisterReceiver(batteryReceiver);
				batteryReceiver = null;
			}
		}
	}

	final class EmulatorProp {

		public String name;
		public String value;

		public EmulatorProp(String propName, String propValue) {
			this.name = propName;
			this.value = propValue;
		}

	}

	/**
	 * 检测wifi数据
	 */
	private boolean checkWifiData() {
		boolean isVirtual = false;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only a connected Wi-Fi network is examined; with no active network, or with Wi-Fi not
		// connected, the result is false.
		boolean hasWifi = (connMgr.getActiveNetworkInfo() != null &&
				connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
		if (hasWifi) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			int rssi = wifiInfo.getRssi();
			// A connected Wi-Fi link reporting an RSSI of exactly 0 is taken as virtual.
			if (rssi == 0) isVirtual = true;
		}

		return isVirtual;
	}
}
