/*
 * Holds a location record as strings and builds it from JSON text or from a parsed JSONObject. The
 * text overload parses the text and hands the result to the JSONObject overload, which fills every
 * field. The class is Serializable.
 */
package com.ixvivel.libs.share.sina.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息。
 */
public final class LocationInfo implements Serializable {
	
	/** 城市编码 */
    public String city;
    /** 经度 */
    public String longitude;
    /** 纬度 */
    public String latitude;
    /** 省份编码 */
    public String province;
    /** 城市名称 */
    public String city_name;
    /** 省份名称 */
    public String province_name;
    /** 地址名称 */
    public String address;
    /** 地址名称拼音 */
    public String pinyin;
    /** 更多信息 */
    public String more;
    
    public static LocationInfo parse(String jsonString) {
    	LocationInfo map = null;
        // Null or empty text gives null, and so does text that is not a JSON object; the
        // JSONException is printed and swallowed.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
            	map = parse(new JSONObject(jsonString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static LocationInfo parse(JSONObject json) {
        // A null object gives null.
        if (null == json) {
            return null;
        }
        
        LocationInfo map = new LocationInfo();
        // optString stores an empty string, not null, for any absent key, and turns numeric values
        // such as coordinates into their text form.
        map.longitude = json.optString("longitude");
        map.latitude = json.optString("latitude");
        map.city = json.optString("city");
        map.province = json.optString("province");
        map.city_name = json.optString("city_name");
        map.province_name = json.optString("province_name");
        map.address = json.optString("address");
        map.pinyin = json.optString("pinyin");
        map.more = json.optString("more");
        return map;
    }
    
}
