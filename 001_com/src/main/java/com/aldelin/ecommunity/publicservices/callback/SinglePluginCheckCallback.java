/*
 * Answers a single-plugin check by asking the user, in the front activity, whether to download the
 * new version. hasNewVersion returns true once the prompt is shown and false when no activity is
 * available. The download starts only from the prompt's positive button, through the engine passed
 * in. Check start, no-update and error events are ignored.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.aldelin.appcloud.plugin.sdk.base.PluginSingleCheckCallback;
import com.aldelin.appcloud.plugin.sdk.download.IDownloadSingleEngine;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.Stack;

import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

public class SinglePluginCheckCallback implements PluginSingleCheckCallback {

    @Override
    public void onCheckStart() {
    }

    @Override
    public boolean hasNewVersion(final Plugin plugin,
                                 final IDownloadSingleEngine downloadEngine) {
        Stack<Activity> activityStack = ActivityManager.getInstance().getActivityStack();
        // The activity in front (top of the stack). With an empty stack it returns false and no
        // prompt is shown.
        Activity activity = activityStack.isEmpty() ? null : activityStack.peek();
        if (activity == null) {
            return false;
        }

        // Without a plugin the title prefix is dropped; with title Video the prompt reads
        // Video，最新插件安装包已就绪，是否下载？
        final String versionMsg = (plugin != null ? plugin.getTitle() + "，" : "")
                + "最新插件安装包已就绪，是否下载？";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(versionMsg)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The engine handed to hasNewVersion does the download, and the prompt
                        // closes afterwards.
                        downloadEngine.startSingleDownload(plugin);
                        SafeDialogHandle.safeDismissDialog((Dialog) dialog);
                    }
                });
        builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SafeDialogHandle.safeDismissDialog((Dialog) dialog);
            }
        });
        AlertDialog installDialog = builder.create();
        // Neither back nor an outside touch closes it, so the prompt ends only through one of its
        // two buttons.
        installDialog.setCancelable(false);
        installDialog.setCanceledOnTouchOutside(false);
        installDialog.show();
        ViewUtil.setAlertDialogStyle(installDialog);
        return true;
    }

    @Override
    public void noUpdate() {

    }

    @Override
    public void onCheckError(Throwable t) {

    }
}
