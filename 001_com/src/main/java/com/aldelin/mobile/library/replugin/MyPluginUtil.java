package com.aldelin.mobile.library.replugin;

import android.content.Context;

import com.aldelin.appcloud.host.lib.common.R;

/**
 * 宿主的入口类: 登录页(系统设置插件 com.aldelin.ecommunity.plugin.syssetting 的 enter.LoginActivity)
 * 和主页(主页插件 com.aldelin.ecommunity.plugin.home 的 activity.HomeNewActivity)。
 * The class names come from the string resources LoginActivity and HomeActivity, and the
 * application may replace them with setcLoginClass / setHomeClass; a plugin's package name is the
 * part of its entry class name before the entry's sub-package.
 */
public class MyPluginUtil {

    /** 登录页类名 */
    public static String LoginActivity;
    /** 主页类名 */
    public static String HomeActivity;

    /** 登录页在系统设置插件中所在的子包 */
    private static final String LOGIN_SUB_PACKAGE = ".enter.";
    /** 主页在主页插件中所在的子包 */
    private static final String HOME_SUB_PACKAGE = ".activity.";

    /**
     * 读取入口类名; 已设置的类名不会被覆盖。
     */
    public static void initEntryClass(Context context) {
        if (LoginActivity == null) {
            LoginActivity = context.getString(R.string.LoginActivity);
        }
        if (HomeActivity == null) {
            HomeActivity = context.getString(R.string.HomeActivity);
        }
    }

    public static String getLoginClassName() {
        return LoginActivity;
    }

    /**
     * 系统设置插件(登录页所在插件)的包名, 如 com.aldelin.ecommunity.plugin.syssetting
     */
    public static String getSettingPkName(Context context) {
        initEntryClass(context);
        return packageOf(LoginActivity, LOGIN_SUB_PACKAGE);
    }

    /**
     * 主页插件的包名, 如 com.aldelin.ecommunity.plugin.home
     */
    public static String getHomePkName(Context context) {
        initEntryClass(context);
        return packageOf(HomeActivity, HOME_SUB_PACKAGE);
    }

    /**
     * "a.b.enter.LoginActivity" with sub-package ".enter." gives "a.b"; a class outside that
     * sub-package gives its own Java package.
     */
    private static String packageOf(String className, String subPackage) {
        int index = className.lastIndexOf(subPackage);
        if (index < 0) {
            index = className.lastIndexOf('.');
        }
        return index < 0 ? className : className.substring(0, index);
    }
}
