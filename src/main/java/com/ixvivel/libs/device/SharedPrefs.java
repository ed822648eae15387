/*
 * Wraps one private SharedPreferences file named by PREF_NAME behind a lazily created singleton.
 * Each setter writes one key and commits at once, and each getter returns the stored value or the
 * given default. PREF_NAME is read only when the instance is first built, so changing it later
 * does not switch files.
 */
package com.ixvivel.libs.device;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	public static String PREF_NAME = "sharedPreference";
	/**
	 * volatile lets the double-checked make() publish a fully built instance to other threads.
	 */
	private static volatile SharedPrefs instance;
	private SharedPreferences mSP;
	
	/** 获取单例 */
	public static SharedPrefs make(Context context){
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
	public void setBooleanData(String key, boolean value) {
		// commit writes synchronously on the calling thread; its success flag is discarded here
		// and in the other setters.
		mSP.edit().putBoolean(key, value).commit();
	}

	public void setIntData(String key, int value) {
		mSP.edit().putInt(key, value).commit();
	}
	
	public void setStringData(String key, String value) {
		mSP.edit().putString(key, value).commit();
	}
	
	public void setLongData(String key, long value) {
		mSP.edit().putLong(key, value).commit();
	}
	
	public void setFloatData(String key, float value) {
		mSP.edit().putFloat(key, value).commit();
	}
	
	/**读取配置**/
	public boolean contains(String key){
		return mSP.contains(key);
	}
	/**
	 * The primitive result is boxed into a Boolean.
	 */
	public Boolean getBooleanData(String key, boolean defValue) {
		return mSP.getBoolean(key, defValue);
	}

	public int getIntData(String key, int defValue) {
		return mSP.getInt(key, defValue);
	}
	
	public String getStringData(String key, String defValue) {
		return mSP.getString(key, defValue);
	}

	/**
	 * A null default is unboxed and throws NullPointerException.
	 */
	public Float getFloatData(String key, Float defValue) {
		return mSP.getFloat(key, defValue);
	}
	
	public long getLongData(String key, long defValue) {
		return mSP.getLong(key, defValue);
	}
}
