// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib flow launcher (not served by any registry).
package org.garrotra.framework.updatepluginlib.flow;

import android.app.Activity;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.aldelin.UpgradeEventCallback;
import org.garrotra.framework.updatepluginlib.base.CheckWorker;
import org.garrotra.framework.updatepluginlib.base.DownloadNotifier;
import org.garrotra.framework.updatepluginlib.base.DownloadWorker;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;

/**
 * Starts the steps of the update flow: the check and the download run on worker threads, the
 * install hands the file to the builder's InstallStrategy.
 */
public final class Launcher {

    /** Event names sent to the UpgradeEventCallback. */
    public static final String EVENT_DOWNLOADED = "downloaded";
    public static final String EVENT_INSTALL = "install";

    private Launcher() {
    }

    public static void launchCheck(final UpdateBuilder builder) {
        final DefaultCheckCallback checkCB = new DefaultCheckCallback();
        checkCB.setBuilder(builder);
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                checkCB.onCheckStart();
            }
        });
        final CheckWorker worker;
        try {
            worker = builder.getCheckWorker().getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    checkCB.onCheckError(e);
                }
            });
            return;
        }
        worker.setBuilder(builder);
        worker.setCheckCallback(checkCB);
        Utils.getExecutor().execute(worker);
    }

    public static void launchDownload(final Update update, final UpdateBuilder builder) {
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                download(update, builder);
            }
        });
    }

    private static void download(Update update, UpdateBuilder builder) {
        DefaultDownloadCallback downloadCB = new DefaultDownloadCallback();
        downloadCB.setBuilder(builder);
        downloadCB.setUpdate(update);
        DownloadNotifier notifier = builder.getDownloadNotifier();
        Activity top = ActivityStack.getTopActivity();
        if (notifier != null && top != null && builder.getUpdateStrategy().isShowDownloadDialog()) {
            downloadCB.setNotifierCallback(notifier.create(update, top));
        }
        File file = builder.getFileCreator().create(update);
        if (file == null) {
            downloadCB.onDownloadError(new IllegalStateException("no file to download the update to"));
            return;
        }
        if (builder.getFileChecker().checkBeforeDownload(update, file)) {
            // Already downloaded earlier and verified: go straight on to the install.
            downloadCB.onDownloadComplete(file);
            return;
        }
        DownloadWorker worker;
        try {
            worker = builder.getDownloadWorker().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            downloadCB.onDownloadError(e);
            return;
        }
        worker.setUpdate(update);
        worker.setFile(file);
        worker.setDownloadCallback(downloadCB);
        Utils.getExecutor().execute(worker);
    }

    public static void launchInstall(UpdateBuilder builder, Update update, File file) {
        builder.getInstallStrategy().install(Utils.getApplicationContext(), file.getAbsolutePath(), update);
        sendEvent(builder, EVENT_INSTALL, update, null);
    }

    static void sendEvent(UpdateBuilder builder, String eventName, Update update, String message) {
        UpgradeEventCallback callback = builder.getUpgradeEventCallback();
        if (callback != null) {
            callback.doEvent(eventName, update.getVersionCode(), message);
        }
    }
}
