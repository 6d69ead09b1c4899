/*
 * Launches components of the issue and home packages, and checks one permission against both the
 * runtime grant and app-ops. The event editor is started with a plain Intent when the running
 * package is the issue package itself, and through RePlugin otherwise, so the same call works from
 * the host and from a plugin. In both branches the caller's extras are merged into the launch
 * Intent. Any failure during a launch is only printed, never rethrown.
 */
package com.aldelin.ecommunity.plugin.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.utils.RUtils;

public class PluginLibUtils {
    public static final String IssuePkName = "com.aldelin.ecommunity.plugin.issue";
    public static final String HomePkName = "com.aldelin.ecommunity.plugin.home";
    public static final String HomeRefreshRemindService = HomePkName + ".service.RefreshRemindService";
    public static final String IssueBaseEventEdit = "com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi";

    /**
     * Returns true only when the runtime permission lPermission is granted and, on KitKat and
     * later, the app-op mpermission for this uid and package is not MODE_IGNORED. Below KitKat
     * checkOp stays 0, which equals MODE_ALLOWED, so the runtime grant alone decides.
     */
    public static boolean miPermission(Activity context, String mpermission, String lPermission) {
        if (ContextCompat.checkSelfPermission(context, lPermission)
                == PackageManager.PERMISSION_GRANTED) {
            int checkOp = 0;
            AppOpsManager appOpsManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            }
            // The second version test repeats the first, so appOpsManager is only dereferenced on
            // versions where it was fetched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    checkOp = appOpsManager.checkOp(mpermission, Process.myUid(), context.getPackageName());
                } catch (SecurityException e) {
                    return false;
                }
            }
            // MODE_DEFAULT still counts as allowed here; MODE_IGNORED and an errored op deny.
            if (checkOp == AppOpsManager.MODE_IGNORED) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 刷新提醒的service
     *
     * @param context
     */
    public static void refreshRemindService(Context context) {
        Intent mIntent = new Intent();
        try {
            mIntent.setPackage(HomePkName);
            // The explicit component names the service class inside the home package; any
            // Throwable from startService is printed and swallowed.
            mIntent.setClassName(HomePkName, HomeRefreshRemindService);
            context.startService(mIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到新增事件页面
     *
     * @param context
     */
    public static void addEvent(Activity context) {
        Intent mIntent = new Intent();
        // The single-argument form always passes tag 1 and request code 0.
        mIntent.putExtra("tag", 1);
        addEvent(context, mIntent, 0);
    }

    /**
     * 跳转到新增事件页面
     *
     * @param context
     * @param params
     * @param reqCode 返回的code码
     */
    public static void addEvent(Activity context, Intent params, int reqCode) {
        try {
            String currPkgName = RUtils.getPackageName(context);
            // Comparing with IssuePkName decides whether the editor lives in this APK and can be
            // started directly; a null package name falls through to the RePlugin branch.
            if (currPkgName != null && currPkgName.equals(IssuePkName)) { //宿主跳转宿主
                Intent mIntent = new Intent();
                mIntent.setPackage(IssuePkName);
                mIntent.setClassName(IssuePkName, IssueBaseEventEdit);
                // fillIn merges the extras of params into the new Intent; FILL_IN_DATA also lets
                // its data replace any already set, while the explicit component set above is
                // kept.
                if (params != null)
                    mIntent.fillIn(params, Intent.FILL_IN_DATA);//附加信息

                context.startActivityForResult(mIntent, reqCode);
            } else { //宿主跳转插件
                // RePlugin.createIntent names the plugin and activity class so the plugin
                // framework resolves the target instead of the system package manager.
                Intent mIntent = RePlugin.createIntent(IssuePkName, IssueBaseEventEdit);
                if (params != null)
                    mIntent.fillIn(params, Intent.FILL_IN_DATA);//附加信息
                RePlugin.startActivityForResult(context, mIntent, reqCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
