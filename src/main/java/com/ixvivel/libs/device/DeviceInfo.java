/*
 * Collects Android device identity and network state and renders it as a readable report or a
 * JSON-style string. The constructor resolves the telephony, Wi-Fi and sensor services once and
 * fills the public fields a single time: SIM presence, phone number, model, SDK level, OS release
 * and IMEI. The Wi-Fi connection info is also captured only then, so the IP, SSID and info-string
 * getters describe the connection as it was at construction. getWifiEnable, getWifiStatus,
 * getNetWorkType and the sensor getters query live state on each call. getPhoneInfo and
 * getPhoneInfoJson combine the stored fields with those getters.
 */
package com.ixvivel.libs.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

/**
 * 设备信息获取核心类
 */
public final class DeviceInfo {

    /**
     * Filled by the first getInstance call; that call's Context is the one every later caller
     * shares.
     */
    private static DeviceInfo sInstance;
    private Context context;
    private TelephonyManager telephonyManager;
    private WifiManager wifiManager;
    /**
     * Captured once in the constructor and never refreshed, so getWifiInfo, getFormattedIp and
     * getWifiName report the connection as it was when this object was built.
     */
    private WifiInfo wifiInfo;
    private SensorManager sensorManager;

    /** 是否装有SIM卡 **/
    public boolean hasIccCard;

    /** 手机号码 **/
    public String phoneNumber;

    /** 手机型号 **/
    public String model;

    /** SDK版本 **/
    public String sdkVersion;

    /** 系统版本 **/
    public String osVersion;

    /** IMEI **/
    public String imei;

    /**
     * Only the first call constructs; later calls return the cached object whatever Context they
     * pass. The public constructor still allows separate, uncached instances.
     */
    public static DeviceInfo getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new DeviceInfo(context);
        }

        return sInstance;
    }

    public DeviceInfo(Context context) {
        this.context = context;

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        // SIM presence decides whether a phone number lookup is attempted at all.
        hasIccCard = telephonyManager.hasIccCard();
        // Without a SIM card, or without the phone-state permission, phoneNumber stays null, and the
        // reports then print "null".
        if (hasIccCard) {
            try {
                phoneNumber = telephonyManager.getLine1Number();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        model = android.os.Build.MODEL;
        sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
        osVersion = Build.VERSION.RELEASE;
        // Any exception here, not only a permission failure, replaces the identifier with a
        // readable message, so imei can hold text that is not an IMEI; both reports print
        // whichever it holds.
        try {
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            imei = "未提供权限，无法获取IMEI";
        }
    }

    /**
     * Mac地址
     */
    public final String getMac() {
        // Null is returned when the Wi-Fi service or connection info is missing or when any step
        // throws; this lookup uses a fresh service handle rather than the cached fields.
        String macAddress = null;
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
            if (null != info) {
                macAddress = info.getMacAddress();
                // Colons become hyphens, so "aa:bb:cc:dd:ee:ff" is returned as
                // "aa-bb-cc-dd-ee-ff". A null address makes replaceAll throw, which the catch
                // absorbs, leaving the result null.
                macAddress = macAddress.replaceAll(":", "-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 网络类型
     **/
    public final String getNetWorkType() {
        // Codes outside the listed cases keep "unknow", which differs from the
        // "NETWORK_TYPE_UNKNOWN" returned for the explicit unknown code, so callers testing for an
        // unknown type must check both strings.
        String netType = "unknow";
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                netType = "NETWORK_TYPE_UNKNOWN";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netType = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netType = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netType = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netType = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netType = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netType = "NETWORK_TYPE_HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netType = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netType = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netType = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netType = "NETWORK_TYPE_EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netType = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netType = "NETWORK_TYPE_IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netType = "NETWORK_TYPE_LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netType = "NETWORK_TYPE_EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netType = "NETWORK_TYPE_HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_GSM:
                netType = "NETWORK_TYPE_GSM";
                break;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = "NETWORK_TYPE_TD_SCDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                netType = "NETWORK_TYPE_IWLAN";
                break;
        }
        return netType;
    }

    /**
     * 运营商名称
     **/
    public final String getCarrierName() {
        // Reads the operator name from a freshly fetched service; "unknow" survives only if the
        // lookup throws.
        String carrier = "unknow";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrier = telephonyManager.getNetworkOperatorName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrier;
    }

    /**
     * SIM卡是否处于就绪状态
     **/
    public final boolean simValid() {
        boolean flag = false;
        try {
            TelephonyManager telephonymanager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // SIM_STATE_READY is a static constant read through the instance; any other state, or
            // an exception, leaves the result false.
            flag = telephonymanager.SIM_STATE_READY == telephonymanager.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取蓝牙MAC地址，获取失败时返回 "无法获取"
     */
    public final String getBlueToothMac() {
        // The placeholder is returned when there is no default adapter, because the resulting
        // NullPointerException is swallowed, or when reading the address throws for any other
        // reason.
        String bluetoothMac = "无法获取";
        try {
            bluetoothMac = BluetoothAdapter.getDefaultAdapter().getAddress();
        } catch (Exception e) {}
        return bluetoothMac;
    }

    public final boolean getWifiEnable() {
        return wifiManager.isWifiEnabled();
    }

    public final String getWifiStatus() {
        // "UNKNOW" covers only codes outside the five listed states; the explicit unknown state
        // maps to "WIFI_STATE_UNKNOWN".
        String status = "UNKNOW";
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLING:
                status = "WIFI_STATE_ENABLING";
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                status = "WIFI_STATE_ENABLED";
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                status = "WIFI_STATE_DISABLING";
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                status = "WIFI_STATE_DISABLED";
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                status = "WIFI_STATE_UNKNOWN";
                break;

        }
        return status;
    }

    public final String getWifiInfo() {
        return wifiInfo.toString();
    }

    public final String getFormattedIp() {
        // The snapshot's integer IPv4 address is rendered as a dotted string by the platform
        // Formatter.
        return Formatter.formatIpAddress(wifiInfo.getIpAddress());
    }

    public final String getWifiName() {
        return wifiInfo.getSSID();
    }

    public final String getSensorList() {
        StringBuffer stringBuffer = new StringBuffer();
        // The sensor list is fetched twice per iteration; each name is followed by a newline, so
        // the result ends with one, and it is empty when no sensors are reported.
        for (int i = 0; i < sensorManager.getSensorList(Sensor.TYPE_ALL).size(); i++) {
            stringBuffer.append(sensorManager.getSensorList(Sensor.TYPE_ALL).get(i).getName() + "\n");
        }

        return stringBuffer.toString();
    }

    public final String getSensorListJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        for (int i = 0; i < sensorManager.getSensorList(Sensor.TYPE_ALL).size(); i++) {
            stringBuffer.append("\"" + sensorManager.getSensorList(Sensor.TYPE_ALL).get(i).getName() + "\",");
        }
        // Drops the trailing comma only when at least one name was appended: sensors "A" and "B"
        // give ["A","B", trimmed to ["A","B"], while no sensors leave just "[" so the result is
        // "[]".
        if (stringBuffer.length() > 1) stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append("]");

        return stringBuffer.toString();
    }

    /**
     * Each line is a label and its value; phoneNumber prints "null" when it was never read, and
     * the sensor section lists one name per line at the end.
     */
    public final String getPhoneInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("型号：").append(model).append("\n");
        sb.append("SDK版本：").append(sdkVersion).append("\n");
        sb.append("系统版本：").append(osVersion).append("\n");
        sb.append("hasIccCard：").append(hasIccCard).append("\n");
        sb.append("IMEI：").append(imei).append("\n");
        sb.append("手机号码：").append(phoneNumber).append("\n");
        sb.append("Mac Address：").append(getMac()).append("\n");
        sb.append("网络类型：").append(getNetWorkType()).append("\n");
        sb.append("运营商：").append(getCarrierName()).append("\n");
        sb.append("IP：").append(getFormattedIp()).append("\n");
        sb.append("WiFi状态：").append(getWifiStatus()).append("\n");
        sb.append("Wifi SSID：").append(getWifiName()).append("\n");
        sb.append("手机所拥有的传感器：").append("\n").append(getSensorList());

        return sb.toString();
    }

    /**
     * Builds the JSON text by concatenation: each piece carries its own trailing comma, and
     * sensors comes last without one so the closing brace follows directly. Every value, including
     * the boolean and the SDK level, is emitted as a quoted string, and a null field such as
     * phoneNumber becomes the string "null". Model, SDK and OS values are reread from Build and
     * match the fields set in the constructor.
     */
    public final String getPhoneInfoJson() {
        String model = "\"" + android.os.Build.MODEL + "\",";
        String sdkVersion = "\"" + android.os.Build.VERSION.SDK_INT + "\",";
        String osVersion = "\"" + android.os.Build.VERSION.RELEASE + "\",";
        String hasIccCard = "\"" + this.hasIccCard + "\",";
        String imei = "\"" + this.imei + "\",";
        String phoneNum = "\"" + this.phoneNumber + "\",";
        String macAddress = "\"" + getMac() + "\",";
        String networkType = "\"" + getNetWorkType() + "\",";
        String carrier = "\"" + getCarrierName() + "\",";
        String ipAddress = "\"" + getFormattedIp() + "\",";
        String wifiStatus = "\"" + getWifiStatus() + "\",";
        // SSID 由系统返回时已带引号; the unknown-SSID placeholder has none, so it gets them here.
        String wifiSsid = (String.valueOf(getWifiName()).startsWith("\"") ? getWifiName() : "\"" + getWifiName() + "\"") + ",";
        // The sensor array goes in unquoted, so it stays a JSON array rather than a string.
        String sensors = "" + getSensorListJson() + "";

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(
                "{\"model\":" + model + "\"sdkVersion\":" + sdkVersion + "\"osVersion\":" + osVersion
                        + "\"hasIccCard\":" + hasIccCard + "\"imei\":" + imei + "\"phoneNum\":" + phoneNum
                        + "\"macAddress\":" + macAddress + "\"networkType\":" + networkType + "\"carrier\":" + carrier
                        + "\"ipAddress\":" + ipAddress + "\"wifiStatus\":" + wifiStatus + "\"wifiSsid\":" + wifiSsid
                        + "\"sensors\":" + sensors)
                .append("}");

        return stringBuffer.toString();
    }
}
