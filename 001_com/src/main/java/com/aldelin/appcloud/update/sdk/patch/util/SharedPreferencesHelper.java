package com.aldelin.appcloud.update.sdk.patch.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 补丁 SDK 的本地存储（SharedPreferences 文件 patch_sdk_share）
 */
public class SharedPreferencesHelper {
    private static final String FILE_NAME = "patch_sdk_share";
    private static SharedPreferencesHelper instance;

    private final SharedPreferences sharedPreferences;

    private SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null while there is no context; once built, the first context's instance is kept.
     */
    public static synchronized SharedPreferencesHelper getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SharedPreferencesHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }
}
