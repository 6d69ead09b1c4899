/*
 * Reads and writes single typed values in the app's default SharedPreferences for a given Context,
 * fetching that store again on every call and keeping no state between calls. Getters return the
 * caller's default when the key is absent. Setters write one key, commit synchronously and return
 * whether the write was persisted.
 */
package com.aldelin.appcloud.lib.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtil {
	public static int getSettingInt(Context context, String key, int defaultval) {
        // Reading a key that was stored under a different type makes SharedPreferences throw
        // ClassCastException rather than return the default; the other getters behave the same.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultval);
	}

	public static String getSettingStr(Context context, String key, String defaultval) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultval);
	}

    public static boolean getSettingBool(Context context, String key, boolean defaultval) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultval);
    }

    public static long getSettingLong(Context context, String key, long defaultval) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultval);
    }

    public static boolean setSettingStr(Context context, String key, String val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, val);
        // commit writes synchronously and returns false if persisting fails; every setter below
        // follows this same pattern.
        return editor.commit();
    }

    public static boolean setSettingBool(Context context, String key, boolean val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, val);
        return editor.commit();
    }

    public static boolean setSettingInt(Context context, String key, int val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, val);
        return editor.commit();
    }
    
    public static boolean setSettingLong(Context context, String key, long val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, val);
        return editor.commit();
    }
    
    public static boolean setSettingFloat(Context context, String key, float val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(key, val);
        return editor.commit();
    }
    
    /**
     * Despite its name, the third argument is only the default returned when the key is absent;
     * nothing is stored.
     */
    public static float getSettingFloat(Context context, String key, float val) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, val);
    }

}
