/*
 * Minimal engine contract: start downloading one plugin, and report whether downloading is under
 * way.
 */
package com.aldelin.appcloud.plugin.sdk.download;

import com.aldelin.appcloud.plugin.sdk.model.Plugin;

/**
 * 插件下载的引擎，用来处理插件的下载情况
 */
public interface IDownloadSingleEngine {

    void startSingleDownload(Plugin plugin);

    boolean isDownloading();
}
