/*
 * Process-wide store of share settings: app name and icon, a cache directory, and app credentials
 * for three share platforms. Each value lives in a field that mirrors a SharedPrefs entry. Setters
 * write both the field and prefs, while getters read prefs only while the field is empty (or 0 for
 * the icon), so values saved in an earlier run are picked up lazily. setData writes every value in
 * one call.
 */
package com.ixvivel.libs.share;

import android.content.Context;
import android.text.TextUtils;

import com.ixvivel.libs.device.SharedPrefs;

public class ShareConfig {
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile ShareConfig instance;
	private String appName="",shareCachePath="",sinaAppId="",sinaRedirectUrl="",sinaScope="",tencentAppId="",tencentScope="";
	private int appIcon=0;
	private String wxAppId="",wxAppSecret="",wxScope="",wxState="";
	private SharedPrefs prefs;
	private ShareConfig(Context context){
		// The prefs handle is created once and shared by every getter and setter.
		prefs=SharedPrefs.make(context);
	}
	/**
	 * Only the Context from the first call is used; contexts passed on later calls are ignored.
	 */
	public static ShareConfig getInstance(Context context){
        if (instance == null) {
            synchronized (ShareConfig.class) {
                if (instance == null) {
                    instance = new ShareConfig(context);
                }
            }
        }
        return instance;
	}
	public int getAppIcon() {
		// 0 doubles as "not loaded", so a stored icon of 0 makes every call read prefs again and
		// return 0.
		if(appIcon==0){
			appIcon=prefs.getIntData("Share_AppIcon", 0);
		}
		return appIcon;
	}
	public String getAppName() {
		// An empty field triggers a prefs read on each call. A stored empty string therefore stays
		// empty but costs a read every time. The other string getters follow the same pattern.
		if(TextUtils.isEmpty(appName)){
			appName=prefs.getStringData("Share_AppName", "");
		}
		return appName;
	}
	public String getShareCachePath() {
		if(TextUtils.isEmpty(shareCachePath)){
			shareCachePath=prefs.getStringData("Share_shareCachePath", "");
		}
		return shareCachePath;
	}
	public String getSinaAppid() {
		if(TextUtils.isEmpty(sinaAppId)){
			sinaAppId=prefs.getStringData("Share_SinaAppid", "");
		}
		return sinaAppId;
	}
	public String getSinaRedirectURL() {
		if(TextUtils.isEmpty(sinaRedirectUrl)){
			sinaRedirectUrl=prefs.getStringData("Share_SinaRedirectURL", "");
		}
		return sinaRedirectUrl;
	}
	public String getSinaScope() {
		if(TextUtils.isEmpty(sinaScope)){
			sinaScope=prefs.getStringData("Share_SinaScope", "");
		}
		return sinaScope;
	}
	public String getTencentAppId() {
		if(TextUtils.isEmpty(tencentAppId)){
			tencentAppId=prefs.getStringData("Share_TencentAppId", "");
		}
		return tencentAppId;
	}
	public String getTencentSCOPE() {
		if(TextUtils.isEmpty(tencentScope)){
			tencentScope=prefs.getStringData("Share_TencentSCOPE", "");
		}
		return tencentScope;
	}
	public String getWXAppid() {
		if(TextUtils.isEmpty(wxAppId)){
			wxAppId=prefs.getStringData("Share_WXAppid", "");
		}
		return wxAppId;
	}
	public String getWXAppsecret() {
		if(TextUtils.isEmpty(wxAppSecret)){
			wxAppSecret=prefs.getStringData("Share_WXAppsecret", "");
		}
		return wxAppSecret;
	}
	public String getWXSCOPE() {
		if(TextUtils.isEmpty(wxScope)){
			wxScope=prefs.getStringData("Share_WXSCOPE", "");
		}
		return wxScope;
	}
	public String getWXSTATE() {
		if(TextUtils.isEmpty(wxState)){
			wxState=prefs.getStringData("Share_WXSTATE", "");
		}
		return wxState;
	}
	public void setAppIcon(int appIcon) {
		this.appIcon = appIcon;
		prefs.setIntData("Share_AppIcon", this.appIcon);
	}
	public void setAppName(String appName) {
		this.appName = appName;
		prefs.setStringData("Share_AppName", this.appName);
	}
	/**
	 * All twelve values are overwritten, so an empty argument erases a stored value. The nine
	 * credential parameters after appIcon are all positional Strings, so swapping two of them,
	 * such as the Tencent and WX ids, still compiles.
	 */
	public void setData(String appName,int appIcon,String tencentAppId,String tencentScope,String WXAppid,String WXAppsecret,String WXSCOPE,String WXSTATE,String SinaAppid,String SinaRedirectURL,String SinaScope,String shareCachePath){
		// Each setter writes its own prefs key at once, so the call order does not change the
		// stored result.
		setAppName(appName);
		setAppIcon(appIcon);
		setShareCachePath(shareCachePath);
		setSinaAppid(SinaAppid);
		setSinaRedirectURL(SinaRedirectURL);
		setSinaScope(SinaScope);
		
		setTencentAppId(tencentAppId);
		setTencentSCOPE(tencentScope);
		
		setWXAppid(WXAppid);
		setWXAppsecret(WXAppsecret);
		setWXSCOPE(WXSCOPE);
		setWXSTATE(WXSTATE);
	}
	/**
	 * ShareImageUtil concatenates this path directly with file names, so it must end with a
	 * separator. For example, "/cache/share/" + "a.jpg".
	 */
	public void setShareCachePath(String shareCachePath) {
		this.shareCachePath = shareCachePath;
		prefs.setStringData("Share_shareCachePath", this.shareCachePath);
	}
	public void setSinaAppid(String sinaAppId) {
		this.sinaAppId = sinaAppId;
		prefs.setStringData("Share_SinaAppid", this.sinaAppId);
	}
	public void setSinaRedirectURL(String sinaRedirectUrl) {
		this.sinaRedirectUrl = sinaRedirectUrl;
		prefs.setStringData("Share_SinaRedirectURL", this.sinaRedirectUrl);
	}
	public void setSinaScope(String sinaScope) {
		this.sinaScope = sinaScope;
		prefs.setStringData("Share_SinaScope", this.sinaScope);
	}
	public void setTencentAppId(String tencentAppId) {
		this.tencentAppId = tencentAppId;
		prefs.setStringData("Share_TencentAppId", this.tencentAppId);
	}
	public void setTencentSCOPE(String tencentScope) {
		this.tencentScope = tencentScope;
		prefs.setStringData("Share_TencentSCOPE", this.tencentScope);
	}
	public void setWXAppid(String wxAppId) {
		this.wxAppId = wxAppId;
		prefs.setStringData("Share_WXAppid", this.wxAppId);
	}
	public void setWXAppsecret(String wxAppSecret) {
		this.wxAppSecret = wxAppSecret;
		prefs.setStringData("Share_WXAppsecret", this.wxAppSecret);
	}
	public void setWXSCOPE(String wxScope) {
		this.wxScope = wxScope;
		prefs.setStringData("Share_WXSCOPE", this.wxScope);
	}
	public void setWXSTATE(String wxState) {
		// A null value makes getWXSTATE read prefs again, because TextUtils.isEmpty counts null as
		// empty.
		this.wxState = wxState;
		prefs.setStringData("Share_WXSTATE", this.wxState);
	}
}
