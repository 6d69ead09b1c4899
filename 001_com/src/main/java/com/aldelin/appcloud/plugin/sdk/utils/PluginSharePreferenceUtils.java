/*
 * A lazily created singleton over one private SharedPreferences file that stores plain strings and
 * per-package integer versions.
 */
package com.aldelin.appcloud.plugin.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PluginSharePreferenceUtils {
    private static final String FILE_NAME = "tq_plugin_share";
    private static PluginSharePreferenceUtils instance;
    private SharedPreferences sharedPreferences;

    /**
     * Double-checked locking builds the instance once, so only the first call's context is used
     * and later contexts are ignored.
     */
    public static PluginSharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginSharePreferenceUtils.class) {
                if (instance == null)
                    instance = new PluginSharePreferenceUtils(context);
            }
        }
        return instance;
    }

    private PluginSharePreferenceUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        // apply returns at once and writes to disk in the background, while commit, used only
        // below SDK level 9, writes synchronously.
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public String get(String key, String def) {
        return sharedPreferences.getString(key, def);
    }

    public void setVersion(String pkg, int version) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // Versions are keyed by the package plus ":version", so "com.foo" is stored under
        // "com.foo:version" and shares the file with keys given to set.
        edit.putInt(pkg + ":version", version);
        if (Build.VERSION.SDK_INT >= 9) {
            edit.apply();
        } else {
            edit.commit();
        }
    }

    public int getVersion(String pkg, int def) {
        return sharedPreferences.getInt(pkg + ":version", def);
    }

}
