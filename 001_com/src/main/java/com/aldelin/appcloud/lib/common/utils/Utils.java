package com.aldelin.appcloud.lib.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.aldelin.appcloud.host.lib.common.R;

import java.util.List;

/**
 * 公共工具：保存宿主上下文与当前Activity，并提供字符串、列表等常用判断。
 */
public class Utils {

    /**
     * The activity in the foreground, kept up to date by the activity manager through
     * setCurrentActivity; null when none is showing.
     */
    public static Activity currentActivity;

    private static Context sHostContext;

    private Utils() {
    }

    /**
     * Keeps the application context of the host. Called once by the application at start; the
     * first context given stays unless it is called again.
     */
    public static void initHost(Context context) {
        if (context == null) {
            return;
        }
        Context app = context instanceof Application ? context : context.getApplicationContext();
        sHostContext = app != null ? app : context;
    }

    public static Context getHostContext() {
        return sHostContext;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The "debug" string resource of the host ("true" or "false") chooses the debug servers.
     */
    public static boolean isDebug() {
        Context context = getHostContext();
        if (context == null) {
            return false;
        }
        return Boolean.parseBoolean(context.getString(R.string.debug).trim());
    }

    /**
     * True when the host application was built debuggable.
     */
    public static boolean isAppDebug() {
        Context context = getHostContext();
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getString(int resId) {
        return getHostContext().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Null and whitespace-only strings are not valid.
     */
    public static boolean validateString(String src) {
        return src != null && src.trim().length() != 0;
    }

    /**
     * A list is legal when it is not null and holds at least one element.
     */
    public static boolean isListlegal(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * Whether the value equals one of the array's items; a null value or array matches nothing.
     */
    public static boolean inArray(String value, String[] array) {
        if (value == null || array == null) {
            return false;
        }
        for (String item : array) {
            if (value.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
