/*
 * Drives update checks through one shared UpdateBuilder from the update library.
 * getInstance(Context) allows use only in the host process. Each operation first requires
 * AppUpgradeConfig.isReady, then gets the builder, which is created lazily from
 * AppUpgradeConfig.getConfig() plus the restart handler if one is set. reBuild replaces the
 * builder so that later configuration changes take effect. Runtime failures from the library are
 * printed and swallowed in the check and daemon methods, while a missing dispatch URL or app key
 * throws.
 */
package com.aldelin.appcloud.update.sdk;

import android.content.Context;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;

public class AppUpgradeManager {

    private String TAG = AppUpgradeManager.class.getSimpleName();
    /**
     * In seconds: 1 × 60 × 60 = 3600, which is one hour.
     */
    public static final long MinintervalTime = 1 * 60 * 60;

    private UpdateBuilder updateBuider;

    private static volatile AppUpgradeManager instance;

    private AppUpgradeManager() {

    }

    /**
     * 获取单例（仅限宿主进程）
     */
    public static AppUpgradeManager getInstance(Context context) throws Exception {
        if (!DeviceCommonUtil.isCurrProcss(context.getApplicationContext())) {
            throw new Exception("You must init HostUpdateManager in Host!");
        }
        return AppUpgradeManager.getInstance();
    }

    /**
     * Holds the double-checked singleton; the public overload only adds the host-process check in
     * front of it.
     */
    private static AppUpgradeManager getInstance() {
        if (null == instance) {
            synchronized (AppUpgradeManager.class) {
                if (null == instance) {
                    instance = new AppUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 升级检测（需要手动触发）
     */
    public void checkForUpdate() throws Exception {
        if (!AppUpgradeConfig.getInstance().isReady()) {
            throw new Exception("必须设置dispatchUrl和appKey");
        }
        try {
            getUpdateBuider().check();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }


    /**
     * 启动检测任务
     *
     * @param mTime 定时检测时间，单位s，最小限定时间位 1个小时
     */
    public void startCheckTask(long mTime) throws Exception {
        if (!AppUpgradeConfig.getInstance().isReady()) {
            throw new Exception("必须设置dispatchUrl和appKey");
        }
        // A shorter interval only logs an error and is still passed on unchanged, so 600 logs and
        // is then handed to checkWithDaemon as 600.
        if (mTime < MinintervalTime) {
            Log.e(TAG, "应用检测升级间隔时间不能小于1个小时");
        }
        try {
            getUpdateBuider().checkWithDaemon(mTime);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止定时检测任务
     */
    public void stopCheckTask() throws Exception {
        if (!AppUpgradeConfig.getInstance().isReady()) {
            throw new Exception("必须设置dispatchUrl和appKey");
        }
        try {
            getUpdateBuider().stopDaemon();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the builder on the first call and reuses it until reBuild replaces it; a readiness
     * failure here is a RuntimeException, unlike the checked Exception thrown by the public
     * operations.
     */
    public UpdateBuilder getUpdateBuider() throws RuntimeException {
        if (!AppUpgradeConfig.getInstance().isReady()) {
            throw new RuntimeException("必须设置dispatchUrl和appKey");
        }
        try {
            if (updateBuider == null) {
                updateBuider = createUpdateBuilder();
            }
        } catch (RuntimeException e) {
            throw e;
        }
        return updateBuider;
    }

    public void reBuild() throws RuntimeException {
        if (!AppUpgradeConfig.getInstance().isReady()) {
            throw new RuntimeException("必须设置dispatchUrl和appKey");
        }
        try {
            // Always builds a fresh builder, so configuration changes made since the last build
            // are read again through getConfig.
            updateBuider = createUpdateBuilder();
        } catch (RuntimeException e) {
            throw e;
        }
    }


    /**
     * Without a BaseCheckWorker, getConfig would fail on its getEntity call, so this check raises
     * a clear error first.
     */
    private UpdateBuilder createUpdateBuilder() throws RuntimeException {
        if (AppUpgradeConfig.getInstance() == null || AppUpgradeConfig.getInstance().getBaseCheckWorker() == null) {
            throw new RuntimeException("You must implements BaseCheckWorker first!");
        }
        // The restart handler is not part of UpdateConfig, so it is set on the builder here.
        if (AppUpgradeConfig.getInstance().getRestartHandler() != null) {
            UpdateBuilder updateBuilder = UpdateBuilder.create(AppUpgradeConfig.getInstance().getConfig())
                    .setRestartHandler(AppUpgradeConfig.getInstance().getRestartHandler());
            return updateBuilder;
        } else {
            UpdateBuilder updateBuilder = UpdateBuilder.create(AppUpgradeConfig.getInstance().getConfig());
            return updateBuilder;
        }


    }

}
