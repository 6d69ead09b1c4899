/*
 * Android service that turns requests from other components into plugin event records. Callers use
 * the static startService4 helpers. Each helper packs an action and its extras into an explicit
 * intent and discards any Throwable, so reporting never throws into the caller. onStartCommand
 * matches the action and hands the extras to EventUtil, which only queues the event. The two
 * install actions also clear PluginUtil records. The service is started, not bound, since onBind
 * returns null.
 */
package com.aldelin.appcloud.plugin.sdk.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.utils.PluginUtil;

public class LogService extends Service {
    private static final String TAG = LogService.class.getSimpleName();
    // start service action
    public static String ACTION_EVENT_DOWNLOAD = "action_event_download";
    public static String ACTION_EVENT_INSTALL = "action_event_install";
    public static String ACTION_EVENT_OPEN_ERROR = "action_event_open_error";
    public static String ACTION_EVENT_INSTALL_ERROR = "action_event_install_error";

    /**
     * Extra keys used both by the helpers and by onStartCommand. Both sides read the same static
     * fields, so reassigning one at runtime changes the key on both sides.
     */
    public static String PATH = "path";
    //start service params
    public static String ErrorReason = "error_reason";

    public static String packageName = "package_name";
    public static String packageVersion = "package_version";

    public static String pluginName = "plugin_name";

    /**
     * 下载成功的时候调用
     *
     * @param pkgName
     * @param version
     */
    public static void startService4DownloadEvent(final String pkgName, final int version) {
        try {
            Intent intent = new Intent(PluginSdkContext.getContext(), LogService.class);
            intent.setAction(ACTION_EVENT_DOWNLOAD);
            intent.putExtra(packageName, pkgName);
            // The version travels as an int extra. onStartCommand reads it with a default of 0, so
            // a missing extra records version 0.
            intent.putExtra(packageVersion, version);
            // Any failure from getContext or startService is discarded by the catch below, and the
            // event is then lost without a trace.
            PluginSdkContext.getContext().startService(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * 安装成功的时候调用
     */
    public static void startService4InstallEvent(final String pkgName, final int version) {
        try {
            Intent intent = new Intent(PluginSdkContext.getContext(), LogService.class);
            intent.setAction(ACTION_EVENT_INSTALL);
            intent.putExtra(packageName, pkgName);
            intent.putExtra(packageVersion, version);
            PluginSdkContext.getContext().startService(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * 安装错误的时候调用
     *
     * @param locPath
     * @param errMsg
     */
    public static void startService4InstallErr(final String locPath, final String errMsg) {
        try {
            Intent intent = new Intent(PluginSdkContext.getContext(), LogService.class);
            intent.setAction(ACTION_EVENT_INSTALL_ERROR);
            // Install errors carry the local file path rather than the package. The service maps
            // the path back to a cached Plugin.
            intent.putExtra(PATH, locPath);
            intent.putExtra(ErrorReason, errMsg);
            PluginSdkContext.getContext().startService(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * 用户使用过程中上报
     */
    public static void startService4OpenErr(final String plgName, final String errMsg) {
        try {
            Intent intent = new Intent(PluginSdkContext.getContext(), LogService.class);
            intent.setAction(ACTION_EVENT_OPEN_ERROR);
            intent.putExtra(LogService.pluginName, plgName);
            intent.putExtra(ErrorReason, errMsg);
            PluginSdkContext.getContext().startService(intent);
        } catch (Throwable e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // START_STICKY lets the system restart the service with a null intent after it is killed,
        // so a null intent is expected here and is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_EVENT_DOWNLOAD.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int version = intent.getIntExtra(packageVersion, 0);
                EventUtil.eventDownload(pkgName, version);
            } else if (ACTION_EVENT_INSTALL.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int version = intent.getIntExtra(packageVersion, 0);

                // Builds a Plugin holding only the package name and version to pass to
                // PluginUtil.remove before the install event is queued.
                Plugin plugin = new Plugin();
                plugin.setVersionCode(version);
                plugin.setPackageName(pkgName);
                PluginUtil.remove(plugin);

                EventUtil.eventInstall(pkgName, version);
            } else if (ACTION_EVENT_INSTALL_ERROR.equals(action)) {
                String locPath = intent.getStringExtra(PATH);
                String errMsg = intent.getStringExtra(ErrorReason);

                // When no plugin is cached for this path, nothing is logged and nothing is
                // removed. Otherwise the cache entry is removed only after the error event is
                // queued.
                Plugin cachePlugin = PluginUtil.get(locPath);
                if (cachePlugin != null) {
                    EventUtil.eventErrorInstall(cachePlugin.getPackageName(), cachePlugin.getVersionCode(), errMsg);
                    PluginUtil.remove(locPath);
                }
            } else if (ACTION_EVENT_OPEN_ERROR.equals(action)) {
                String plgName = intent.getStringExtra(LogService.pluginName);
                String errMsg = intent.getStringExtra(ErrorReason);
                // The plugin name is resolved to a package and version inside
                // EventUtil.eventError, which drops unknown names.
                EventUtil.eventError(plgName, errMsg);
            }
        }
        // Asks the system to recreate the service after a kill, which is why the null-intent check
        // above exists.
        return START_STICKY;
    }

}
