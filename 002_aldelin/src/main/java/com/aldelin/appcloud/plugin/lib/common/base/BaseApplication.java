/*
 * Keeps the running application in a static field so other code can reach it through getIns, turns
 * on full logging, then looks up a raw view configuration resource and hands its id to
 * ControllerCore. After that it records the package name for getPluginPackageName. Creating the
 * directories in initDirs is a separate step that onCreate does not perform.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.app.Application;
import android.content.res.Resources;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.logger.ext.LogLevel;
import com.aldelin.appcloud.lib.common.utils.FileUtils;
import com.aldelin.appcloud.lib.common.utils.RUtils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ControllerCore;

public class BaseApplication extends Application {
    private static BaseApplication sInstance;
    public String PACKAGENAME;

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static BaseApplication getIns() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before initViewConfig runs, since that method passes sInstance to
        // ControllerCore.init.
        sInstance = this;

        Logger.init("pattern").logLevel(LogLevel.FULL);

        initViewConfig();
    }

    public void initViewConfig() {
        Resources resources = getResources();
        RUtils.getPackageName(this);
        // getIdentifier returns 0 when no raw resource named view_config exists in the app's
        // package, and that 0 is passed on to ControllerCore.init unchanged.
        int viewConfigId = resources.getIdentifier("view_config", "raw", getPackageName());
        ControllerCore.init(sInstance, viewConfigId);
        try {
            // If resolving throws, PACKAGENAME stays null, and getPluginPackageName then returns
            // null.
            PACKAGENAME = RUtils.getPackageName(this);
        } catch (Throwable e) {
            // package name stays unset if it cannot be resolved
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public String getPluginPackageName() {
        return PACKAGENAME;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Nothing shown here calls this method, so callers must invoke it before using these paths.
     */
    public void initDirs() {
        //缓存
        FileUtils.makeDirs(GlobalConstant.RECORDING_CACHE_PATH);
        //录音
        FileUtils.makeDirs(GlobalConstant.RECORDING_PATH);
        //图片
        FileUtils.makeDirs(GlobalConstant.IMAGE_CACHE_PATH);
        FileUtils.makeDirs(GlobalConstant.IMAGE_PATH);
    }

}
