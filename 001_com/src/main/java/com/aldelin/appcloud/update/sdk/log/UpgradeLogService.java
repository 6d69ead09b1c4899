/*
 * Started service that turns upgrade and patch events into local log records. Each static starter
 * builds an Intent with an action and extras and starts this service. onStartCommand reads the
 * action back and calls the matching EventUtil method, which queues the event for writing. A
 * starter does nothing when AppUpgradeConfig has no context, and it drops any failure to start the
 * service.
 */
package com.aldelin.appcloud.update.sdk.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;

/**
 * 升级日志记录Service
 */

public class UpgradeLogService extends Service {

    private static final String TAG = UpgradeLogService.class.getSimpleName();

    /**
     * Intent actions that onStartCommand compares against to choose which event to record.
     */
    public static String ACTION_EVENT_DOWNLOAD = "action_event_download";
    public static String ACTION_EVENT_INSTALL = "action_event_install";
    public static String ACTION_EVENT_DOWNLOAD_ERROR = "action_event_download_error";
    public static String ACTION_EVENT_INSTALL_ERROR = "action_event_install_error";
    public static String ACTION_EVENT_PATCH_DOWNLOAD = "action_event_patch_download";
    public static String ACTION_EVENT_PATCH_INSTALL = "action_event_patch_install";
    public static String ACTION_EVENT_PATCH_DOWNLOAD_ERROR = "action_event_patch_dowload_error";
    public static String ACTION_EVENT_PATCH_INSTALL_ERROR = "action_event_patch_install_error";

    /**
     * Extra keys shared by the starters and onStartCommand; packageName, packageVersion and
     * patchVersion hold key strings, not values.
     */
    public static String PATH = "path";
    public static String ErrorReason = "error_reason";

    public static String packageName = "package_name";
    public static String packageVersion = "package_version";
    public static String patchVersion = "patch_version";

    /**
     * Records a full-app download, with the package and version carried as extras.
     */
    public static void startService4DownloadEvent(String pkgName, int versionCode) {
        if (AppUpgradeConfig.getContext() != null) {
            try {
                Intent intent = new Intent(AppUpgradeConfig.getContext(), UpgradeLogService.class);
                intent.setAction(ACTION_EVENT_DOWNLOAD);
                intent.putExtra(packageName, pkgName);
                intent.putExtra(packageVersion, versionCode);
                // Any failure to start the service is swallowed here, so it never reaches the
                // caller.
                AppUpgradeConfig.getContext().startService(intent);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * 记录补丁日志
     */
    public static void startService4DownloadEvent4Patch(String pkgName, int versionCode, int patchVersionCode) {
        // Same as the download starter but with a patch version; onStartCommand drops the event
        // unless that version is above zero.
        if (AppUpgradeConfig.getContext() != null) {
            try {
                Intent intent = new Intent(AppUpgradeConfig.getContext(), UpgradeLogService.class);
                intent.setAction(ACTION_EVENT_PATCH_DOWNLOAD);
                intent.putExtra(packageName, pkgName);
                intent.putExtra(packageVersion, versionCode);
                intent.putExtra(patchVersion, patchVersionCode);
                AppUpgradeConfig.getContext().startService(intent);
            } catch (Throwable t) {

            }
        }
    }

    public static void startService4InstallEvent(String pkgName, int versionCode) {
        if (AppUpgradeConfig.getContext() != null) {
            try {
                Intent intent = new Intent(AppUpgradeConfig.getContext(), UpgradeLogService.class);
                intent.setAction(ACTION_EVENT_INSTALL);
                intent.putExtra(packageName, pkgName);
                intent.putExtra(packageVersion, versionCode);
                AppUpgradeConfig.getContext().startService(intent);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * 记录补丁日志
     */
    public static void startService4InstallEvent4Patch(String pkgName, int versionCode, int patchVersionCode) {
        if (AppUpgradeConfig.getContext() != null) {
            try {
                Intent intent = new Intent(AppUpgradeConfig.getContext(), UpgradeLogService.class);
                intent.setAction(ACTION_EVENT_PATCH_INSTALL);
                intent.putExtra(packageName, pkgName);
                intent.putExtra(packageVersion, versionCode);
                intent.putExtra(patchVersion, patchVersionCode);
                AppUpgradeConfig.getContext().startService(intent);
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Puts the file path under PATH and the reason under ErrorReason, with no version extra.
     * onStartCommand then records the path as the package name and reads the version as 0.
     */
    public static void startService4InstallErr(String filepath, String error) {
        if (AppUpgradeConfig.getContext() != null) {
            try {
                Intent intent = new Intent(AppUpgradeConfig.getContext(), UpgradeLogService.class);
                intent.setAction(ACTION_EVENT_INSTALL_ERROR);
                intent.putExtra(PATH, filepath);
                intent.putExtra(ErrorReason, error);
                AppUpgradeConfig.getContext().startService(intent);
            } catch (Throwable t) {

            }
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
        // Returning null means clients cannot bind, so the service is used only through
        // startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // With START_STICKY the system may restart the service with a null intent, and this check
        // skips it.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_EVENT_DOWNLOAD.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                // A missing version extra defaults to 0 and is still recorded.
                EventUtil.eventDownload(pkgName, versionCode);
            } else if (ACTION_EVENT_PATCH_DOWNLOAD.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                int patchVersion = intent.getIntExtra(UpgradeLogService.patchVersion, 0);
                // Patch events are recorded only for a positive patch version; 0, the default when
                // the extra is absent, drops them.
                if (patchVersion > 0) {
                    EventUtil.eventDownload4Patch(pkgName, versionCode, patchVersion);
                }
            } else if (ACTION_EVENT_INSTALL.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                EventUtil.eventInstall(pkgName, versionCode);
            } else if (ACTION_EVENT_PATCH_INSTALL.equals(action)) {
                String pkgName = intent.getStringExtra(packageName);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                int patchVersion = intent.getIntExtra(UpgradeLogService.patchVersion, 0);
                if (patchVersion > 0) {
                    EventUtil.eventInstall4Patch(pkgName, versionCode, patchVersion);
                }
            } else if (ACTION_EVENT_INSTALL_ERROR.equals(action)) {
                // The error branches read the package from the PATH extra, so the recorded package
                // name is whatever path the starter passed.
                String pkgName = intent.getStringExtra(PATH);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                String error = intent.getStringExtra(ErrorReason);
                EventUtil.eventErrorInstall(pkgName, versionCode, error);
            } else if (ACTION_EVENT_PATCH_INSTALL_ERROR.equals(action)) {
                String pkgName = intent.getStringExtra(PATH);
                int versionCode = intent.getIntExtra(packageVersion, 0);
                int patchVersion = intent.getIntExtra(UpgradeLogService.patchVersion, 0);
                String error = intent.getStringExtra(ErrorReason);
                if (patchVersion > 0) {
                    EventUtil.eventErrorInstall4Patch(pkgName, versionCode, patchVersion, error);
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
