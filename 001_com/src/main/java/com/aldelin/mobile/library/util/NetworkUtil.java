/*
 * Checks for an active network and can ask the user to open system settings when there is none.
 * isAvailable only queries ConnectivityManager; when asked to and given an Activity, it posts
 * showNoNetworkDialog to the UI thread, and the static dialogShowing flag limits that dialog to
 * one at a time across the process.
 */
package com.aldelin.mobile.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtil {

    /**
     * Process-wide flag that keeps a second no-network dialog from stacking. It is cleared whenever
     * the dialog is dismissed, by a button, back or outside touch.
     */
    private static boolean dialogShowing = false;

    /**
     * Description: 判断网络是否可用
     *
     * @param showDialog   如果网络不可用，是否弹出对话框提醒开启网络
     * @return 是否可用
     */
    public static boolean isAvailable(final Context context, boolean showDialog) {
        // Starts true, so a null context reports the network as available and shows no dialog.
        boolean result = true ;
        ConnectivityManager conn  ;
        NetworkInfo network ;
        if (context != null) {
            conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            network = conn.getActiveNetworkInfo();
            result = (network != null) && network.isAvailable();
            // Only an Activity can host the dialog and run it on the UI thread; any other context
            // just gets false.
            if (!result && showDialog && context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoNetworkDialog(context);
                    }
                });
            }
        }
        return result;
    }

    /**
     * 弹窗， 确认开启网络/取消
     */
    public static void showNoNetworkDialog(final Context context) {
        // A second call while the dialog is up returns at once.
        if (context == null || dialogShowing) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("网络错误")
                .setMessage("无法连接到网络，请在设置中开启!")
                .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                        // Opens the top-level system settings screen.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialogShowing = false;
                    }
                }).setCancelable(true).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogShowing = false;
            }
        });
        // The flag is set and styling applied only after show(), because the dialog's buttons and
        // text views are created when it is shown, and ViewUtil needs them to exist.
        dialog.show();
        dialogShowing = true;
        ViewUtil.setAlertDialogStyle(dialog);
    }
}
