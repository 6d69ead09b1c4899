/*
 * Forwards RePlugin plugin events to this SDK's logging after the superclass has handled each one.
 * Install failures and successes become LogService reports. Activity-start results and binder
 * release are only saved through LogUtil.saveLog.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.log.LogService;
import com.aldelin.appcloud.plugin.sdk.utils.LogUtil;

public class HostEventCallbacks extends RePluginEventCallbacks {

    private static final String TAG = HostEventCallbacks.class.getSimpleName();

    public HostEventCallbacks(Context context) {
        super(context);
    }

    /**
     *  插件安装失败
     * @param plugin  安装失败的插件名
     * @param reason  安装失败的原因
     */
    @Override
    public void onInstallPluginFailed(String plugin, InstallResult reason) {
        super.onInstallPluginFailed(plugin, reason);
        // Process id and thread name show which process and thread RePlugin delivered the event
        // on.
        Log.d(TAG, "onInstallPluginFailed " + android.os.Process.myPid() + " " + Thread.currentThread().getName());
        // reason.name() sends the enum constant's name as the error text, so a null reason would
        // throw here.
        LogService.startService4InstallErr(plugin, reason.name());
    }

    /***
     * 安装成功
     * @param info  本次安装成功的插件信息
     */
    @Override
    public void onInstallPluginSucceed(PluginInfo info) {
        super.onInstallPluginSucceed(info);
        Log.d(TAG, "onInstallPluginSucceed " + android.os.Process.myPid() + " " + Thread.currentThread().getName());
        // Reports the installed plugin's package name together with its version.
        LogService.startService4InstallEvent(info.getPackageName(),info.getVersion());
    }

    @Override
    public void onStartActivityCompleted(String plugin, String className, boolean result) {
        super.onStartActivityCompleted(plugin, className, result);
        LogUtil.saveLog(TAG, "onStartActivityCompleted : plugin name = "+plugin+" activity = "+className+" result = "+result);
    }

    @Override
    public void onBinderReleased() {
        super.onBinderReleased();
        LogUtil.saveLog(TAG, "onBinderReleased");
    }
}
