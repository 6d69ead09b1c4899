/*
 * Receives an update check's start, its failure, or the news that nothing changed.
 */
package com.aldelin.appcloud.plugin.sdk.base;

/**
 * 检查插件更新的回调接口
 */
public interface PluginCheckCallback {

    void noUpdate();

    void onCheckError(Throwable t);

    void onCheckStart();

}
