/*
 * Stores two long intervals, one for update checks and one for log uploads, in a private
 * SharedPreferences file behind a lazily created process-wide singleton. Getters return fixed
 * defaults until a setter has run. Setters write through set(String, long), which chooses apply or
 * commit by platform level.
 */
package com.aldelin.appcloud.plugin.sdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 保存插件 SDK 检查间隔与日志上传间隔的配置.
 */
public class SharePreferenceUtils {

    private static SharePreferenceUtils instance;

    private static final long DEFAULT_UPLOAD_TIME_INTERVAL = 10L;
    private static final long DEFAULT_CHECK_TIME_INTERVAL = 30L;

    private static final String FILE_NAME = "replugin_sdk_share";
    private static final String SP_KEY_LOG_UPLOAD_INTERVAL = "sp_key_log_upload_interval";
    private static final String SP_KEY_CHECK_INTERVAL = "sp_key_check_interval";

    private SharedPreferences sharedPreferences;

    /**
     * The first caller's context creates the instance, and contexts passed on later calls are
     * ignored. The second null check inside the lock stops two racing first callers from each
     * building an instance.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (SharePreferenceUtils.class) {
                if (instance == null)
                    instance = new SharePreferenceUtils(context);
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
        // apply exists from GINGERBREAD on and writes to disk asynchronously; older platforms fall
        // back to the synchronous commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private String get(String key, String value_default) {
        return sharedPreferences.getString(key, value_default);
    }

    private void set(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private long get(String key, long value_default) {
        return sharedPreferences.getLong(key, value_default);
    }

    public void setLogUploadInterval(long interval) {
        set(SP_KEY_LOG_UPLOAD_INTERVAL, interval);
    }

    /**
     * Returns DEFAULT_UPLOAD_TIME_INTERVAL, 10, when no value was ever stored.
     */
    public long getLogUploadInterval() {
        return get(SP_KEY_LOG_UPLOAD_INTERVAL, DEFAULT_UPLOAD_TIME_INTERVAL);
    }

    public void setCheckInterval(long interval) {
        set(SP_KEY_CHECK_INTERVAL, interval);
    }

    /**
     * Returns DEFAULT_CHECK_TIME_INTERVAL, 30, when setCheckInterval has never run.
     */
    public long getCheckInterval() {
        return get(SP_KEY_CHECK_INTERVAL, DEFAULT_CHECK_TIME_INTERVAL);
    }
}
