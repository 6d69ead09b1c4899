/*
 * Process-wide singleton over a private SharedPreferences file holding two long intervals: the log
 * upload interval, which defaults to 10, and the check interval, which defaults to 30. The Context
 * passed to the first getInstance call opens the preferences; contexts passed to later calls are
 * ignored. Each setter writes with apply on API level 9 and later and with commit before that.
 */
package com.aldelin.appcloud.update.sdk.log.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharePreferenceUtils {
    private static final String FILE_NAME = "appmanager_sdk_share";

    private static final long DEFAULT_UPLOAD_TIME_INTERVAL = 10;
    private static final String SP_KEY_LOG_UPLOAD_INTERVAL = "sp_key_log_upload_interval";
    private static final String SP_KEY_CHECK_INTERVAL = "sp_key_check_interval";
    private static final long DEFAULT_CHECK_TIME_INTERVAL = 30;

    private static SharePreferenceUtils instance;
    private SharedPreferences sharedPreferences;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (instance == null) {
                    instance = new SharePreferenceUtils(context);
                }
            }
        }
        return instance;
    }

    private SharePreferenceUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void set(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply, available from API level 9, updates memory at once and writes to disk in the
        // background; commit writes synchronously.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    private void set(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * getLong returns the default while the key has never been written.
     */
    private long get(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }


    public void setLogUploadInterval(long timeInterval) {
        set(SP_KEY_LOG_UPLOAD_INTERVAL, timeInterval);
    }

    public long getLogUploadInterval() {
        // Returns 10 until setLogUploadInterval has stored a value.
        return get(SP_KEY_LOG_UPLOAD_INTERVAL, DEFAULT_UPLOAD_TIME_INTERVAL);
    }

    public void setCheckInterval(long timeInterval) {
        set(SP_KEY_CHECK_INTERVAL, timeInterval);
    }

    public long getCheckInterval() {
        // Returns 30 until setCheckInterval has stored a value.
        return get(SP_KEY_CHECK_INTERVAL, DEFAULT_CHECK_TIME_INTERVAL);
    }
}
