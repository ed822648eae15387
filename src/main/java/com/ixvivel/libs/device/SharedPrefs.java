package com.ixvivel.libs.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	/**
	 * Read only when the single instance is first created, so changing it later has no effect.
	 */
	public static String PREF_NAME = "sharedPreference";
	private static volatile SharedPrefs instance;
	private SharedPreferences mSP;
	
	/** 获取单例 */
	public static SharedPrefs make(Context context){
		// Only the first context is used. Every later call returns the same instance.
		if (instance == null) {
			synchronized (SharedPrefs.class) {
				if (instance == null) {
					instance = new SharedPrefs(context);
				}
			}
		}
		return instance;
	}
	
	private SharedPrefs(Context context) {
		mSP = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	/**设置数据**/
	public void setBooleanData(String key, boolean paramValue) {
		// commit() writes synchronously and blocks the calling thread. Its success result is
		// dropped here and in the other setters.
		mSP.edit().putBoolean(key, paramValue).commit();
	}

	public void setIntData(String key, int paramValue) {
		mSP.edit().putInt(key, paramValue).commit();
	}
	
	public void setStringData(String key, String paramValue) {
		mSP.edit().putString(key, paramValue).commit();
	}
	
	public void setLongData(String key, long paramValue) {
		mSP.edit().putLong(key, paramValue).commit();
	}
	
	public void setFloatData(String key, float paramValue) {
		mSP.edit().putFloat(key, paramValue).commit();
	}
	
	/**读取配置**/
	public boolean contains(String key){
		return mSP.contains(key);
	}
	public Boolean getBooleanData(String key, boolean paramValue) {
		boolean getValue = mSP.getBoolean(key, paramValue);
		return getValue;
	}

	public int getIntData(String key, int paramValue) {
		int getValue = mSP.getInt(key, paramValue);
		return getValue;
	}
	
	public String getStringData(String key, String paramValue) {
		String getValue = mSP.getString(key, paramValue);
		return getValue;
	}

	/**
	 * A null default is unboxed and throws NullPointerException.
	 */
	public Float getFloatData(String key, Float paramValue) {
		Float getValue = mSP.getFloat(key, paramValue);
		return getValue;
	}
	
	public long getLongData(String key, long paramValue) {
		Long getValue = mSP.getLong(key, paramValue);
		return getValue;
	}
}
