package com.aldelin.mobile.library.spf;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldelin.mobile.library.Constants;
import com.aldelin.mobile.library.MyGlobalApplication;

/**
 * 当前用户信息的 SharedPreferences(文件名 {@link Constants#SP_TAG_USER})的读取。
 */
public class SpfManager {

    private final SharedPreferences preferences;

    public SpfManager() {
        preferences = MyGlobalApplication.getInstance().getSharedPreferences(Constants.SP_TAG_USER,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
