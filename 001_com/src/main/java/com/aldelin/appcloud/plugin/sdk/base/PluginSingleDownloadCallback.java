/*
 * Single-plugin counterpart of PluginDownloadCallback, without set-level events;
 * OkDownloadEngine.startSingleDownload and SingleDownloadListener call it, posting most calls
 * through HandlerUtil.
 */
package com.aldelin.appcloud.plugin.sdk.base;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;

public interface PluginSingleDownloadCallback {
    /**
     * 下载错误
     */
    void onDownloadError(Throwable t);

    /**
     * 下载进度监听
     *
     * @param offset 偏移位置
     * @param total  总位置
     */
    void onDownloadProgress(Plugin plugin, long offset, long total);

    void onDownloadStart(Plugin plugin);

    void onDownloadComplete(Plugin plugin);

    void onInstallComplete(PluginInfo pluginInfo);

    /**
     * Called with no argument when RePlugin.install returns null.
     */
    void onInstallError();
}
