/*
 * Holds app-wide constants plus the home and login component names; setters fill those names, and
 * the login getter builds a default when none was set.
 */
package com.aldelin.mobile.library;

import android.content.ComponentName;

import com.aldelin.mobile.library.replugin.MyPluginUtil;

public class Constants {

    public  final static long BASE_DELAY_TIME =  2L;
    public  final static long MAX_DELAY_TIME =  120L;
    public static String APP_VERSION = "1.0.0";
    public static final String SP_TAG_USER = "LOCATION_SHARED"; //SP TAG

    private static ComponentName HomeComponentName;
    private static ComponentName LoginComponentName;

    public static void setHomeComponentName(String pkName, String className) {
        HomeComponentName = new ComponentName(pkName, className);
    }

    public static void setLoginComponentName(String pkName, String className) {
        LoginComponentName = new ComponentName(pkName, className);
    }

    /**
     * Without a prior setter call, builds the name from the application's package and
     * MyPluginUtil's login class, then caches it, so MyGlobalApplication.getInstance must already
     * be set.
     */
    public static ComponentName getLoginComponentName() {
        if (LoginComponentName == null) {
            LoginComponentName = new ComponentName(MyGlobalApplication.getInstance().getPackageName(), MyPluginUtil.getLoginClassName());
        }
        return LoginComponentName;
    }

}
