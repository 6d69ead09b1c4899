/*
 * Keeps one progress dialog in a static field, shared by every caller, and shows or hides it. The
 * first showProgressDialog builds the dialog for an Activity and rebuilds it when the caller's
 * context differs from the one it was built with. The flag overload prepares a Looper on a thread
 * that lacks one before delegating, or dismisses the shared dialog when the flag is false. Because
 * all callers share one instance, a hide call closes the dialog whichever caller showed it.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.aldelin.appcloud.lib.common.logger.Logger;

public class DialogUtils {

    /**
     * Null until the first show; it is kept after a dismiss so a later show with the same context
     * reuses it.
     */
    private static CustomProgressDialog progressDialog;

    /**
     * 显示进度等待条
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     内容
     */
    public static void showProgressDialog(Context context, String title, String msg) {
        // Only an Activity context is accepted; any other context returns here without showing
        // anything.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        } else if (progressDialog.getContext() != null && progressDialog.getContext() != context) {
            // A dialog built for a different Activity is closed and replaced, so the new one
            // belongs to the caller's context.
            progressDialog.dismiss();
            progressDialog = null;
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        // A dialog that is already visible is closed first and then shown again below.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * 显示进度等待条
     *
     * @param context 上下文
     * @param flag    显示或关闭
     */
    public static void showProgressDialog(Context context, boolean flag) {
        if (context == null) {
            return;
        }
        if (flag) {
            // 当前线程没有Looper时先准备Looper
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            showProgressDialog(context, "提示", "请稍后···");
        } else {
            // Does nothing when no dialog was ever built; an exception from dismiss is logged
            // instead of being thrown to the caller.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Logger.Log(e);
                }
            }
        }
    }

}
