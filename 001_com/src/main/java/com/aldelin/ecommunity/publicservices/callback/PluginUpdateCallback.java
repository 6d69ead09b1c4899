/*
 * Each override runs the parent's logging first and then shows a short toast.
 * manualCheckPluginUpgrade installs it, and autoCheckUpgrade swaps the default back.
 */
package com.aldelin.ecommunity.publicservices.callback;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;

/**
 * Adds toasts for a plugin check the user started.
 */
public class PluginUpdateCallback extends DefaultPluginCheckCallback {
    @Override
    public void onCheckStart() {
        super.onCheckStart();
        ToastUtils.showShortToastSafe("正在检测更新，请稍后...");
    }

    @Override
    public void noUpdate() {
        super.noUpdate();
        ToastUtils.showShortToastSafe("没有更新");
    }

    @Override
    public void onCheckError(Throwable t) {
        super.onCheckError(t);
        ToastUtils.showShortToastSafe("检测更新失败");
    }
}
