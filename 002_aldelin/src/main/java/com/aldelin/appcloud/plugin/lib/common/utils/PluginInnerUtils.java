/*
 * Looks up strings, colours, string arrays and action URLs through the plugin's BaseApplication
 * instance when one exists, and through the host context from Utils otherwise. Callers therefore
 * work whether or not the plugin Application has been created. The class also shows toasts through
 * PluginToastUtils, checks a runtime permission together with its app-ops mode, and converts
 * strings to ints and dates.
 */
package com.aldelin.appcloud.plugin.lib.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.base.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title: PluginInnerUtils
 * Description:优先使用插件Application，否则使用宿主上下文的通用类
 */
public class PluginInnerUtils {
    /**
     * SimpleDateFormat keeps mutable parsing state, so this shared instance used by
     * getDateFromString(String) should be used from one thread at a time.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static String getString(int id) {
        return BaseApplication.getIns() != null ? Utils.getString(BaseApplication.getIns(), id) : Utils.getString(Utils.getHostContext(), id);
    }

    public static int getColor(int resId) {
        return BaseApplication.getIns() != null ? BaseApplication.getIns().getResources().getColor(resId) : Utils.getHostContext().getResources().getColor(resId);
    }

    public static String[] getStringArray(int id) {
        // Like the other getters, falls back to the host context when there is no plugin Application.
        return getStringArray(BaseApplication.getIns() != null ? BaseApplication.getIns() : Utils.getHostContext(), id);
    }

    public static String[] getStringArray(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static final String getAction(String key) {
        return BaseApplication.getIns() != null ? URLManager
                .getAction(BaseApplication.getIns().getApplicationContext(), key) : URLManager.getAction(Utils.getHostContext(), key);
    }

    /**
     * On the plugin path the resolved string goes through URLManager.getRealUrl. On the host path
     * the resource id goes straight to URLManager.getAction.
     */
    public static final String getAction(int resId) {
        return BaseApplication.getIns() != null ? URLManager
                .getRealUrl(BaseApplication.getIns().getApplicationContext().getString(resId)) : URLManager.getAction(Utils.getHostContext(), resId);
    }

    /**
     * Shows nothing when there is no plugin Application. The String overload below has no such
     * check.
     */
    public static void showTip(int resId) {
        if (BaseApplication.getIns() != null) {
            PluginToastUtils.showShortToast(resId);
        }
    }

    public static void showTip(int resId, boolean timeLong) {
        if (BaseApplication.getIns() != null) {
            if (timeLong) {
                PluginToastUtils.showLongToast(resId);
            } else {
                PluginToastUtils.showShortToast(resId);
            }
        }
    }

    public static void showTip(String msg, boolean timeLong) {
        if (timeLong) {
            PluginToastUtils.showLongToast(msg);
        } else {
            PluginToastUtils.showShortToast(msg);
        }
    }

    /**
     * Returns true only when runtime permission lpermission is granted and app-ops operation
     * mpermission is not MODE_IGNORED. If checkOp throws SecurityException, ret stays 0, which is
     * MODE_ALLOWED, so the result is true.
     */
    public static boolean miPermission(Activity context, String mpermission, String lpermission) {
        if (ContextCompat.checkSelfPermission(context, lpermission) == PackageManager.PERMISSION_GRANTED) {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int ret = 0;
            try {
                ret = ops.checkOp(mpermission, android.os.Process.myUid(), context.getPackageName());
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (ret != AppOpsManager.MODE_IGNORED) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns defaultVal when str cannot be parsed: convertToInt("12a", -1) gives -1, while
     * convertToInt("42", -1) gives 42. A null str also reaches the catch, because Integer.valueOf
     * throws NumberFormatException for null.
     */
    public static int convertToInt(String str, int defaultVal) {
        try {
            defaultVal = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            //默认输出值
        }
        return defaultVal;
    }

    /**
     * Empty input yields null instead of a ParseException. Any other input must begin in the
     * yyyy-MM-dd HH:mm:ss pattern, or parse throws.
     */
    public static Date getDateFromString(String time) throws ParseException {
        if (StringUtils.isEmpty(time)) {
            return null;
        } else {
            return simpleDateFormat.parse(time);
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromString(String dateString, String formatString) throws ParseException {
        // A new formatter in the default locale is built on each call, because the pattern comes
        // from the caller.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        return dateFormat.parse(dateString);
    }
}
