/*
 * Accepts every plugin download and install event and does nothing with it, so downloads under
 * these callbacks show no dialog or toast. initPluginConfig and autoCheckUpgrade install it, and
 * manualCheckPluginUpgrade replaces it with the progress-dialog variant.
 */
package com.aldelin.ecommunity.publicservices.callback;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.base.PluginDownloadCallback;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.model.PluginDownloadResult;

import java.util.List;

public class PluginDownloadDefaultCallback implements PluginDownloadCallback {
    @Override
    public void onDownloadSetStart(List<Plugin> plugins) {
    }

    @Override
    public void onDownloadSetComplete(PluginDownloadResult result) {
    }

    @Override
    public void onDownloadStart(Plugin plugin) {
    }

    @Override
    public void onDownloadComplete(Plugin plugin) {
    }

    @Override
    public void onInstallComplete(PluginInfo plugin) {
    }

    @Override
    public void onInstallError() {
    }

    @Override
    public void onDownloadProgress(Plugin plugin, long current, long total) {
    }

    @Override
    public void onDownloadError(Throwable throwable) {
    }
}
