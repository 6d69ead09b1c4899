/*
 * Handles the server's logged-in-elsewhere error by sending the user back to the login screen. The
 * @ErrorCode annotation ties this parser to code 302, and doErrorParser also requires an exact
 * message text before it calls the no-argument reLogin. That overload passes the offline-state
 * string to reLogin(String). reLogin(String) shows the text as a Toast on the main thread through
 * showTip, launches the login activity from the settings plugin, and asks ActivityManager to
 * finish all activities.
 */
package com.aldelin.mobile.library.framework.internet.error.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.internet.error.ErrorCode;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;
import com.aldelin.appcloud.lib.common.internet.error.IErrorParser;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.Constants;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.framework.internet.error.ErrorCodeConstant;
import com.aldelin.mobile.library.replugin.MyPluginUtil;

/**
 * 账号不正确，重新登录处理类
 */
@ErrorCode(code = ErrorCodeConstant.LOGIN_ELSEWHERE)
public class ReLoginErrorParser extends Throwable implements IErrorParser {
    @Override
    public String doErrorParser(ErrorResponse errorMsg) {
        // Stays empty when the response is null or does not match, so callers get an empty string
        // rather than null.
        String errorResult = "";
        if (errorMsg != null) {
            // Both the code and the message must match exactly; a 302 with any other message is
            // ignored and triggers no re-login.
            if (errorMsg.getErrorCode().equals(ErrorCodeConstant.LOGIN_ELSEWHERE) && errorMsg
                    .getMessage().equals("帐号失效")) {
                reLogin();
                // The returned text comes from the same string resource that the Toast shows.
                errorResult = Utils.getString(com.aldelin.mobile.library.R.string.online_state_off);
            }
        }
        return errorResult;
    }

    /**
     * Compares the calling thread's Looper with the main Looper; a thread without a Looper gets
     * null and so counts as not main.
     */
    public static boolean isInMainThread() {
     return    android.os.Looper.myLooper() == Looper.getMainLooper();
    }
    public static void reLogin(final String text
    ) {
        final ComponentName mComponentName = Constants.getLoginComponentName();
        // If the login activity is already current, nothing is done, so repeated errors do not
        // stack login screens or toasts; class names are compared ignoring case.
        if (Utils.currentActivity != null) {
            String sname = Utils.currentActivity.getClass().getName();
            String lName = mComponentName.getClassName();
            if (lName.equalsIgnoreCase(sname)) {
                return;
            }
        }
        Logger.d("exec operation login error");
        // In demo offline mode only the log line above runs, with no tip and no navigation.
        if (!MyGlobalConstant.Demo_OffLine) {
            showTip(text);
            Intent intent = RePlugin.createIntent(MyPluginUtil.getSettingPkName
                            (Utils.getHostContext()),
                    mComponentName.getClassName());
            // setFlags replaces any flags RePlugin.createIntent may have set, leaving only
            // CLEAR_TOP.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            );
            intent.putExtra(MyGlobalApplication.FromHomeIntent, true);
            // Falls back to the host context when no activity is current.
            RePlugin.startActivity(Utils.currentActivity != null ? Utils.currentActivity
                    : Utils.getHostContext(), intent);
            // Runs only after startActivity has been called, so the login launch is issued before
            // the other activities are finished.
            ActivityManager.getInstance().finishAll();
        }
    }

    private static void showTip(final String text){
        if (isInMainThread()) {
            Toast.makeText(MyGlobalApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            // Posting keeps the Toast on the main thread; the application context is used so no
            // current activity is needed.
            new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyGlobalApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Used by doErrorParser; takes its tip text from the online_state_off resource of the
     * application instance.
     */
    public static void reLogin() {
        ReLoginErrorParser.reLogin(MyGlobalApplication.getInstance().getString(com.aldelin.mobile.library.R.string.online_state_off));
    }

}
