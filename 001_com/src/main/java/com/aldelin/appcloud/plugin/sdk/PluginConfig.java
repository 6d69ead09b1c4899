/*
 * Holds process-wide SDK settings in static fields: server URLs, the app key, four caller-supplied
 * check and download callbacks, a random range, and one shared upgrade event reporter. Nothing is
 * synchronized, so values are expected to be set before PluginManager starts requests.
 * PluginManager reads the URL fields and the single-check callback, while
 * PluginUpgradeEventCallback reads urlEventReport and the app key. isDev asks a content provider
 * for a developer flag, using the context held by PluginSdkContext.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.aldelin.appcloud.plugin.sdk.base.PluginCheckCallback;
import com.aldelin.appcloud.plugin.sdk.base.PluginDownloadCallback;
import com.aldelin.appcloud.plugin.sdk.base.PluginSingleCheckCallback;
import com.aldelin.appcloud.plugin.sdk.base.PluginSingleDownloadCallback;

public class PluginConfig {
    public static String URL_DISPATCH;
    public static String URL_SINGLE;
    public static String URL_REPORT;
    /**
     * Has no setter here and is assigned directly. While it is null or empty,
     * PluginUpgradeEventCallback sends no events.
     */
    public static String urlEventReport;

    private static final String CONTENT_URL = "content://com.aldelin.appcloud.dev.tools/config";

    private static String APP_KEY;

    private static final int VERSION_CODE = 1;

    private static final String VERSION_NAME = "1.0.0";

    public static boolean useOkDownload = true;

    private static PluginCheckCallback pluginCheckCallback;
    private static PluginDownloadCallback pluginDownloadCallback;
    private static PluginSingleCheckCallback pluginSingleCheckCallback;
    private static PluginSingleDownloadCallback pluginSingleDownloadCallback;

    // 随机数最大范围
    private static int randomRange = 9999;

    public static void setDispatchUrl(String dispatchUrl, String reportUrl) {
        // The two-argument form passes null for the single URL. Calling it after setSinglUrl
        // therefore clears that URL, and PluginManager.checkSinglePlugin then refuses to run.
        PluginConfig.setDispatchUrl(dispatchUrl, reportUrl, null);
    }

    public static void setDispatchUrl(String dispatchUrl, String reportUrl, String singleUrl) {
        PluginConfig.URL_DISPATCH = dispatchUrl;
        PluginConfig.URL_REPORT = reportUrl;
        PluginConfig.URL_SINGLE = singleUrl;
    }

    public static void setSinglUrl(String singleUrl) {
        PluginConfig.URL_SINGLE = singleUrl;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static void setAppKey(String appKey) {
        APP_KEY = appKey;
    }

    /**
     * Created once when the class loads, so every caller of getPluginUpgradeEventCallback shares
     * this instance.
     */
    private static PluginUpgradeEventCallback pluginUpgradeEventCallback = new PluginUpgradeEventCallback();

    public static void setPluginCheckCallback(PluginCheckCallback mPluginCheckCallback) {
        PluginConfig.pluginCheckCallback = mPluginCheckCallback;
    }

    public static void setPluginDownloadCallback(PluginDownloadCallback mPluginDownloadCallback) {
        PluginConfig.pluginDownloadCallback = mPluginDownloadCallback;
    }

    public static void setPluginSingleCheckCallback(PluginSingleCheckCallback mPluginSingleCheckCallback) {
        PluginConfig.pluginSingleCheckCallback = mPluginSingleCheckCallback;
    }

    public static void setPluginSingleDownloadCallback(PluginSingleDownloadCallback mPluginSingleDownloadCallback) {
        PluginConfig.pluginSingleDownloadCallback = mPluginSingleDownloadCallback;
    }

    public static PluginCheckCallback getPluginCheckCallback() {
        return pluginCheckCallback;
    }

    public static PluginDownloadCallback getPluginDownloadCallback() {
        return pluginDownloadCallback;
    }

    public static PluginSingleCheckCallback getPluginSingleCheckCallback() {
        return pluginSingleCheckCallback;
    }

    public static PluginSingleDownloadCallback getPluginSingleDownloadCallback() {
        return pluginSingleDownloadCallback;
    }

    public static PluginUpgradeEventCallback getPluginUpgradeEventCallback() {
        return pluginUpgradeEventCallback;
    }

    public static int getSDKVersion() {
        return VERSION_CODE;
    }

    /**
     * Returns true only when the provider has a row named is_dev whose code column is exactly the
     * text true. A null cursor, no matching row, or any exception yields false.
     */
    public static boolean isDev() {
        try {
            Uri uri = Uri.parse(CONTENT_URL);
            String[] columns = new String[]{"code"};
            String where = "name=?";
            String[] selectArgs = new String[]{"is_dev"};
            // Needs PluginManager.init to have stored a context first; a null context throws
            // inside the try and ends as false.
            Context context = PluginSdkContext.getContext();
            Cursor cursor = context.getContentResolver().query(uri, columns,
                    where, selectArgs, null);
            if (cursor != null) {
                boolean isDev = false;
                while (cursor.moveToNext()) {
                    // The comparison is case-sensitive and a null code value throws, so TRUE or a
                    // null column also give false.
                    if (cursor.getString(0).equals("true")) {
                        isDev = true;
                        break;
                    }
                }
                return isDev;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getRandomRange() {
        return randomRange;
    }

    /**
     * No bounds check is made: zero or negative values are stored as given.
     */
    public static void setRandomRange(int randomRange) {
        PluginConfig.randomRange = randomRange;
    }
}
