/*
 * Shows a horizontal progress dialog while a single plugin downloads and installs, then reports
 * the result. onDownloadStart builds the dialog over the current foreground activity and stores it
 * in mProgressDialog. The progress, install and error callbacks then update or dismiss that
 * dialog. It stays up after onDownloadComplete, which does nothing, until onInstallComplete,
 * onInstallError or onDownloadError dismisses it.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.app.ProgressDialog;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.sdk.base.PluginSingleDownloadCallback;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.ecommunity.utils.ApkUtil;
import com.aldelin.mobile.library.ActivityManager;

import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

@SuppressWarnings("All")
public class SinglePluginDownloadCallback implements PluginSingleDownloadCallback {

    private ProgressDialog mProgressDialog;

    @Override
    public void onDownloadStart(Plugin plugin) {
        mProgressDialog = new ProgressDialog(ActivityManager.getInstance().foregroundActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A max of 100 matches the percentage computed in onDownloadProgress.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCanceledOnTouchOutside(false);
        SafeDialogHandle.safeShowDialog(mProgressDialog);
    }

    @Override
    public void onDownloadComplete(Plugin plugin) {
    }

    @Override
    public void onInstallComplete(PluginInfo pluginInfo) {
        if (pluginInfo != null) {
            Log.e("PluginDownload", pluginInfo.getName() + " onInstallComplete: ");
            //获取显示名称
            String labelName=ApkUtil.getApkLabel(pluginInfo.getApkFile().getAbsolutePath());
            // If getApkLabel fails it returns an empty string, so the toast then shows only the
            // completion text.
            ToastUtils.showShortToast(labelName+"安装完成");
        }
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    @Override
    public void onInstallError() {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    @Override
    public void onDownloadProgress(Plugin plugin, long done, long total) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Float division before scaling keeps the fraction: done 512 of total 2048 gives 0.25
            // * 100 = 25, where integer division would give 0.
            int progress = (int) (done * 1.0f / total * 100);
            mProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadError(Throwable throwable) {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }
}
