/*
 * Update-check listener for a single plugin; hasNewVersion hands over the plugin found and an
 * engine that can download it.
 */
package com.aldelin.appcloud.plugin.sdk.base;

import com.aldelin.appcloud.plugin.sdk.download.IDownloadSingleEngine;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;

public interface PluginSingleCheckCallback {
    void noUpdate();

    void onCheckError(Throwable t);

    void onCheckStart();

    boolean hasNewVersion(Plugin plugin, IDownloadSingleEngine downloadEngine);
}
