/*
 * Process-wide store for razor SDK settings in a private SharedPreferences file. getInstance
 * creates one instance with double-checked locking, and only the context passed on that first call
 * opens the file. Typed private set and get overloads wrap the string, long and boolean accessors,
 * and each public pair maps one setting to its key with a default: upload interval 5, check
 * interval 30, fetch switch false, fetch users empty. The user-name getter takes its default from
 * the caller.
 */
package com.aldelin.appcloud.razor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * SharePreference
 */
public class SharePreferenceUtils {
    private static SharePreferenceUtils instance;
    private final static String FILE_NAME = "razor_sdk_share";

    private SharedPreferences sharedPreferences;

    private static final String SP_KEY_LOG_UPLOAD_INTERVAL = "sp_key_log_upload_interval";
    private static final String SP_KEY_CHECK_INTERVAL = "sp_key_check_interval";
    /**
     * Public, unlike the interval keys, so other classes can refer to these key names.
     */
    public static String SP_KEY_FetchEventSwitch = "fetchEventSwitch";
    public static String SP_KEY_FetchEventUsers = "fetchEventUsers";
    public static String SP_KEY_UserName = "razor_userName";

    /**
     * Returned by the interval getters until a value has been stored.
     */
    private static final long DEFAULT_UPLOAD_TIME_INTERVAL = 5;
    private static final long DEFAULT_CHECK_TIME_INTERVAL = 30;

    /**
     * The outer check skips locking once the instance exists; the inner check under the class lock
     * keeps two threads from both constructing it.
     */
    public static SharePreferenceUtils getInstance(Context mContext) {
        if (null == instance) {
            synchronized (SharePreferenceUtils.class) {
                if (null == instance)
                    instance = new SharePreferenceUtils(mContext);
            }
        }
        return instance;
    }

    private SharePreferenceUtils(Context mContext) {
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private void set(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // apply writes asynchronously and exists from API 9; older versions fall back to the
        // blocking commit.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private String get(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Same write pattern as the string setter; storing a different type under the same key makes
     * the matching typed getter throw ClassCastException.
     */
    private void set(String key, long val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, val);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    private void set(String key, boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    /**
     * Returns val when the key is absent.
     */
    private long get(String key, long val) {
        return sharedPreferences.getLong(key, val);
    }

    private boolean get(String key, boolean val) {
        return sharedPreferences.getBoolean(key, val);
    }


    //日志上传间隔
    public void setLogUploadInterval(long val) {
        set(SP_KEY_LOG_UPLOAD_INTERVAL, val);
    }

    /**
     * Returns 5 until setLogUploadInterval has stored a value.
     */
    public long getLogUploadInterval() {
        return get(SP_KEY_LOG_UPLOAD_INTERVAL, DEFAULT_UPLOAD_TIME_INTERVAL);
    }

    //日志抓取的用户
    public void setFetchEventUsers(String val) {
        set(SP_KEY_FetchEventUsers, val);
    }

    /**
     * Gives an empty string, not null, when no users were stored.
     */
    public String getFetchEventUsers() {
        return get(SP_KEY_FetchEventUsers, "");
    }

    //日志定时检查间隔
    public void setCheckInterval(long val) {
        set(SP_KEY_CHECK_INTERVAL, val);
    }

    public long getCheckInterval() {
        return get(SP_KEY_CHECK_INTERVAL, DEFAULT_CHECK_TIME_INTERVAL);
    }

    //日志抓取的共享参数开关
    public void setFetchEventSwitch(boolean val) {
        set(SP_KEY_FetchEventSwitch, val);
    }

    /**
     * False until a switch value has been stored.
     */
    public boolean getFetchEventSwitch() {
        return get(SP_KEY_FetchEventSwitch, false);
    }

    //setCurrent user name
    public void setUserName(String val) {
        set(SP_KEY_UserName, val);
    }

    /**
     * The caller supplies the default; RazorConfigMsgPushManager passes null so it can tell an
     * unset name apart.
     */
    public String getUserName(String val) {
        return get(SP_KEY_UserName, val);
    }
}
