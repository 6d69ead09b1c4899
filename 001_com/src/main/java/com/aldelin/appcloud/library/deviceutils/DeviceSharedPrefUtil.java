package com.aldelin.appcloud.library.deviceutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设备与SDK的键值存储（SharedPreferences 文件 device_shared_pref）。
 */
public class DeviceSharedPrefUtil {

    private static final String FILE_NAME = "device_shared_pref";

    private final SharedPreferences mPreferences;

    public DeviceSharedPrefUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void setValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
