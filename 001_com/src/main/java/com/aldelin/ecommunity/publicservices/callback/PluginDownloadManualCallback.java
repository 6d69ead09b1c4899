/*
 * Shows one horizontal progress dialog for a whole batch of plugin downloads. onDownloadSetStart
 * creates it and records the batch size. Each onDownloadStart resets the bar and labels the next
 * plugin with its place in the batch, onDownloadProgress moves the bar, and onDownloadSetComplete
 * clears the counters and closes the dialog.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.app.ProgressDialog;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.base.PluginDownloadCallback;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.model.PluginDownloadResult;
import com.aldelin.mobile.library.ActivityManager;

import java.util.List;
import java.util.Locale;

import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

public class PluginDownloadManualCallback implements PluginDownloadCallback {

    /**
     * Plugins started so far in the current batch; it is pre-incremented per plugin, so the first
     * one shows 1.
     */
    private int count;

    private int total;

    private static final String MESSAGE_FORMAT = "%s正在下载(%d/%d)";

    private ProgressDialog mProgressDialog;

    @Override
    public void onDownloadSetStart(List<Plugin> plugins) {
        mProgressDialog = new ProgressDialog(ActivityManager.getInstance().foregroundActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCanceledOnTouchOutside(false);
        count = 0;
        if (plugins != null) {
            total = plugins.size();
        }
        SafeDialogHandle.safeShowDialog(mProgressDialog);
    }

    @Override
    public void onDownloadSetComplete(PluginDownloadResult result) {
        count = 0;
        total = 0;
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    @Override
    public void onDownloadStart(Plugin plugin) {
        // Uses the dialog without a null check, so onDownloadSetStart must have run first.
        mProgressDialog.setProgress(0);
        String tile = "";
        if (plugin != null) {
            tile = plugin.getTitle();
        }
        // With title Video, count moving to 2 and total 3, this gives Video正在下载(2/3) followed by
        // %1d/%2d, which the dialog fills with progress and max, such as 40/100.
        String format = String.format(Locale.getDefault(), MESSAGE_FORMAT,
                tile, ++count, total)+"  %1d/%2d";
        mProgressDialog.setProgressNumberFormat(format);
        mProgressDialog.setProgressPercentFormat(null);
    }

    @Override
    public void onDownloadComplete(Plugin plugin) {
    }

    @Override
    public void onInstallComplete(PluginInfo plugin) {
    }

    @Override
    public void onInstallError() {
        Log.e("PluginDownload", "onInstallError: ");
    }

    @Override
    public void onDownloadProgress(Plugin plugin, long current, long total) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // total here is the byte-count parameter, which hides the field. 512 of 2048 gives
            // 0.25*100 = 25; with total 0 the float result is infinity or NaN, which the cast
            // turns into Integer.MAX_VALUE or 0.
            int progress = (int)(current * 1.0f / total * 100);
            mProgressDialog.setProgress(progress);
        }
        Log.e("PluginDownload", "onDownloadProgress: ");
    }

    @Override
    public void onDownloadError(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
