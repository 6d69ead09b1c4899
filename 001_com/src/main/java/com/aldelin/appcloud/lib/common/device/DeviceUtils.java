/*
 * Supplies app and device details, mostly by delegating to DeviceCommonUtil and PackageUtils, and
 * checks network availability for an Activity. App version, app name and device ID are cached in
 * static fields after the first non-empty lookup, so later calls skip the delegate. valiteNetwork
 * reads the active network from ConnectivityManager. When none is usable, it posts
 * buildNetConfigDialog to the UI thread, and a static flag keeps a second dialog from opening
 * while one is showing. Lint's missing-permission warning is suppressed for the whole class.
 */
package com.aldelin.appcloud.lib.common.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.R;
import com.aldelin.appcloud.lib.common.config.AldelinConfig;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;

@SuppressLint("MissingPermission")
public class DeviceUtils {

    /**
     * Public cache fields. getAppVersion and getAppName refill them only while they are null or
     * empty, so a value assigned from outside takes precedence.
     */
    public static String sAppName;
    public static String sVersion;
    /**
     * Cached device ID from DeviceCommonUtil.getDeviceId; getDeviceM2 calls the same delegate
     * without caching.
     */
    private static String sDEVID;
    /**
     * True while the network dialog is showing; it is set after show() and cleared by either
     * button.
     */
    private static boolean flag_showNetDialog = false;

    private static final String TYPE_UNKNOWN = "unknown";
    private static final String TYPE_DISCONNECTED = "disconnected";
    private static final String TYPE_WIFI = "wifi";
    private static final String TYPE_MOBILE = "mobile";
    private static final String TYPE_2G = "2g";
    private static final String TYPE_3G = "3g";
    private static final String TYPE_4G = "4g";

    public static final String getAppVersion(Context sContext) {
        if (TextUtils.isEmpty(sVersion)) {
            sVersion = PackageUtils.getPackageVersionName(sContext, sContext.getPackageName());
        }
        return sVersion;
    }

    public static final String getAppName(Context sContext) {
        if (TextUtils.isEmpty(sAppName)) {
            sAppName = PackageUtils.getPackageAppName(sContext, sContext.getPackageName());
        }
        return sAppName;
    }

    public static String getDeviceM2(Context context) {
        return DeviceCommonUtil.getDeviceId();
    }

    public static String getAndroidId(Context context) {
        return DeviceCommonUtil.getAndroidId(context);
    }

    public static String getDeviceSerial() {
        return DeviceCommonUtil.getDeviceSerial();
    }

    public static String getDeviceId(Context pContext) {
        // Null and empty both count as not yet cached, so an empty ID from the delegate is
        // requested again on the next call.
        if (sDEVID == null || sDEVID.equals("")) {
            sDEVID = DeviceCommonUtil.getDeviceId();
        }
        return sDEVID;
    }

    public static String getPhoneImei(Context context) {
        return DeviceCommonUtil.getDeviceIMEI();
    }

    public static String getLocalMacAddress() {
        return DeviceCommonUtil.getLocalMacAddress();
    }

    public static String getPhoneImsi(Context context) {
        return DeviceCommonUtil.getIMSI();
    }

    public static String getSimSerialNumber(Context pContext) {
        return DeviceCommonUtil.getSSN();
    }

    public static final String getSimOperator(Context sContext) {
        return DeviceCommonUtil.getSimOperator(sContext);
    }

    public static float getScreenWidth(Context context) {
        return DeviceCommonUtil.getScreenWidth(context);
    }

    public static float getScreenHeight(Context context) {
        return DeviceCommonUtil.getScreenHeight(context);
    }

    public static float getDensity(Context context) {
        return DeviceCommonUtil.getDensity(context);
    }

    public static String getWIFILocalIpAddress(Context context) {
        return DeviceCommonUtil.getWIFILocalIpAddress(context);
    }

    public static String getDetailNetworkType(Context context) {
        return DeviceCommonUtil.getDetailNetworkType(context);
    }

    public static final boolean valiteNetwork(final Activity source) {
        // A null or finishing Activity skips the check and reports true, so callers treat it as
        // connected.
        if (source != null && !source.isFinishing()) {
            ConnectivityManager cm = (ConnectivityManager) source
                    .getApplicationContext().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            // No active network, or one reported as unavailable, counts as offline.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                // runOnUiThread lets callers on other threads show the dialog and runs it at once
                // if already on the UI thread; false is returned without waiting for the dialog.
                source.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        buildNetConfigDialog(source);
                    }
                });
                return false;
            }
        }
        return true;
    }

    private final static void buildNetConfigDialog(final Activity source) {
        // Returns early while a dialog is already up, so repeated offline checks show only one.
        if (flag_showNetDialog || source == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(source);
        builder.setMessage(R.string.error_net_closed);
        builder.setTitle(R.string.network_error);
        builder.setPositiveButton(R.string.config,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        flag_showNetDialog = false;
                        String action = null;
                        // A mobile-type configuration opens the data roaming settings screen; any
                        // other opens the wireless settings screen.
                        if (AldelinConfig.isMobileType()) {
                            action = Settings.ACTION_DATA_ROAMING_SETTINGS;
                        } else {
                            action = Settings.ACTION_WIRELESS_SETTINGS;
                        }
                        Intent intent = new Intent(action);
                        // NEW_TASK lets the settings screen start as its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        source.startActivity(intent);
                    }

                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        flag_showNetDialog = false;
                    }
                });
        // The dialog is not cancelable, so back or outside taps cannot dismiss it and only the two
        // buttons clear flag_showNetDialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        flag_showNetDialog = true;
    }

}
