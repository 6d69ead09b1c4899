/*
 * Listener for a batch plugin download: OkDownloadEngine and MultiDownloadListener report the set
 * starting, each plugin's start, progress, completion and install outcome, errors, and finally the
 * whole set's result.
 */
package com.aldelin.appcloud.plugin.sdk.base;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.model.PluginDownloadResult;

import java.util.List;

/**
 * 插件下载过程中的回调接口
 */
public interface PluginDownloadCallback {
    /**
     * 下载错误
     */
    void onDownloadError(Throwable t);

    /**
     * 整个插件集下载完成的回调
     *
     * @param downloadResult 下载的结果信息
     */
    void onDownloadSetComplete(PluginDownloadResult downloadResult);

    /**
     * 下载进度监听
     *
     * @param offset 偏移位置
     * @param total  总位置
     */
    void onDownloadProgress(Plugin plugin, long offset, long total);

    void onDownloadStart(Plugin plugin);

    /**
     * Receives the result of ListUtil.deepCopy applied to the list passed to startDownload, rather
     * than the engine's own list.
     */
    void onDownloadSetStart(List<Plugin> plugins);

    void onDownloadComplete(Plugin plugin);

    void onInstallComplete(PluginInfo pluginInfo);

    void onInstallError();
}
