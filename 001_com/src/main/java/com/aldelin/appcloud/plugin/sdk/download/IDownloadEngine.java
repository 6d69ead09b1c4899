/*
 * Extends the single-plugin engine with a call that downloads a whole list of plugins as one
 * batch.
 */
package com.aldelin.appcloud.plugin.sdk.download;

import com.aldelin.appcloud.plugin.sdk.model.Plugin;

import java.util.List;

/**
 * 插件下载的引擎，用来处理插件的下载情况
 */
public interface IDownloadEngine extends IDownloadSingleEngine {


    void startDownload(List<Plugin> plugins);
}
