package com.aldelin.mobile.library.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写的基类; 子类以 {@link #getPreferencesName()} 指定文件名,
 * 返回 null 时使用应用的默认 SharedPreferences。
 */
public abstract class UserPreferences {

    private final SharedPreferences preferences;

    public UserPreferences(Context context) {
        String name = getPreferencesName();
        if (name == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * Called from the constructor, so it must not rely on fields of the subclass.
     */
    protected abstract String getPreferencesName();

    protected SharedPreferences.Editor getPreferencesEdit() {
        return preferences.edit();
    }

    protected String readString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected int readInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void writePreferences(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    protected void writePreferences(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
