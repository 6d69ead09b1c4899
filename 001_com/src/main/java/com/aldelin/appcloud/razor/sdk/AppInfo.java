/*
 * Reads app facts from a Context. The app key comes from device shared preferences and the version
 * name from the package manager, kept in a static field after the first success. The base package
 * name is taken from the application's process name.
 */
package com.aldelin.appcloud.razor.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.library.deviceutils.DeviceSharedPrefUtil;

/**
 * 获取app信息
 */

public class AppInfo {
    private static String versionName = "";

    public static String getAppKey(Context context) {
        // Returns an empty string when no app key has been stored.
        return new DeviceSharedPrefUtil(context).getValue("app_key", "");
    }

    /**
     * 获取app版本信息
     */
    public static String getAppVersion(Context context) {
        // Only a null or empty cached value triggers a package-manager lookup; a failure is logged
        // and the empty string is returned.
        if (versionName == null || versionName.equals("")) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                if (packInfo != null) {
                    // A null versionName here makes the next call query the package
                    // manager again.
                    versionName = packInfo.versionName;
                }
            } catch (Exception e) {
                DeviceLog.e("AppInfoTag", AppInfo.class, e.toString());
            }
        }
        return versionName;
    }


    //获取包名
    public static final String getPackageName(Context context) {
        // The context's package name is the fallback when there is no usable process name.
        String result = context.getPackageName();
        if (context.getApplicationInfo() != null
                && context.getApplicationInfo().processName != null) {
            String name = context.getApplicationInfo().processName;
            if (name != null && name.trim().length() > 0) {
                // Drops a private-process suffix, so "com.example.app:push" gives
                // "com.example.app".
                if (name.contains(":")) {
                    name = name.split(":")[0];
                }
                result = name;
            }
        }
        return result;
    }

}
