// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.flow.DefaultDownloadCallback (not served by any registry).
package org.garrotra.framework.updatepluginlib.flow;

import android.app.Activity;
import android.app.Dialog;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.base.InstallNotifier;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

import java.io.File;

/**
 * Drives the flow during and after a download: passes progress on to the builder's own
 * DownloadCallback, the DownloadNotifier's UI and the daemon handler; when the file is complete and
 * verified it installs it, or asks first through the InstallNotifier dialog unless the
 * UpdateStrategy says to install at once. Without a builder (used as a plain configured callback)
 * it does nothing.
 */
public class DefaultDownloadCallback implements DownloadCallback {

    private UpdateBuilder builder;
    private Update update;
    private DownloadCallback downloadCB;
    private DownloadCallback notifierCB;

    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
        this.downloadCB = builder.getDownloadCallback();
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public void setNotifierCallback(DownloadCallback notifierCB) {
        this.notifierCB = notifierCB;
    }

    @Override
    public void onDownloadStart() {
        if (downloadCB != null) {
            downloadCB.onDownloadStart();
        }
        if (notifierCB != null) {
            notifierCB.onDownloadStart();
        }
        if (builder != null) {
            builder.getRestartHandler().onDownloadStart();
        }
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        if (downloadCB != null) {
            downloadCB.onDownloadProgress(current, total);
        }
        if (notifierCB != null) {
            notifierCB.onDownloadProgress(current, total);
        }
    }

    @Override
    public void onDownloadComplete(File file) {
        if (builder == null) {
            return;
        }
        try {
            builder.getFileChecker().checkAfterDownload(update, file);
        } catch (Exception e) {
            file.delete();
            onDownloadError(e);
            return;
        }
        if (downloadCB != null) {
            downloadCB.onDownloadComplete(file);
        }
        if (notifierCB != null) {
            notifierCB.onDownloadComplete(file);
        }
        builder.getRestartHandler().onDownloadComplete(file);
        Launcher.sendEvent(builder, Launcher.EVENT_DOWNLOADED, update, null);

        InstallNotifier installNotifier = builder.getInstallNotifier();
        Activity top = ActivityStack.getTopActivity();
        if (builder.getUpdateStrategy().isAutoInstall() || installNotifier == null || top == null) {
            Launcher.launchInstall(builder, update, file);
        } else {
            installNotifier.setBuilder(builder);
            installNotifier.setUpdate(update);
            installNotifier.setFile(file);
            Dialog dialog = installNotifier.create(top);
            SafeDialogHandle.safeShowDialog(dialog);
        }
    }

    @Override
    public void onDownloadError(Throwable t) {
        if (downloadCB != null) {
            downloadCB.onDownloadError(t);
        }
        if (notifierCB != null) {
            notifierCB.onDownloadError(t);
        }
        if (builder != null) {
            builder.getRestartHandler().onDownloadError(t);
            Launcher.sendEvent(builder, Launcher.EVENT_DOWNLOADED, update,
                    t.getMessage() != null ? t.getMessage() : t.toString());
        }
    }
}
