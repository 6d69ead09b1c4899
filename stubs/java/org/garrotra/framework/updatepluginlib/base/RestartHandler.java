// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.RestartHandler (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;

/**
 * Daemon checks: while attached to a builder (UpdateBuilder.checkWithDaemon), every check or
 * download that ends without an update being taken (no update, error, cancel, ignore) schedules
 * the next check after the retry time. A found update or a finished download ends the chain.
 */
public class RestartHandler implements CheckCallback, DownloadCallback {

    private UpdateBuilder builder;
    /** Seconds between daemon checks. */
    private long retryTime;

    private final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            UpdateBuilder current = builder;
            if (current != null) {
                current.check();
            }
        }
    };

    public final void attach(UpdateBuilder builder, long retryTime) {
        this.builder = builder;
        this.retryTime = retryTime;
    }

    public final void detach() {
        builder = null;
        Utils.getMainHandler().removeCallbacks(retryTask);
    }

    protected final void retry() {
        if (builder == null) {
            return;
        }
        Utils.getMainHandler().removeCallbacks(retryTask);
        Utils.getMainHandler().postDelayed(retryTask, Math.max(retryTime, 1) * 1000);
    }

    private void cancelRetry() {
        Utils.getMainHandler().removeCallbacks(retryTask);
    }

    @Override
    public void onCheckStart() {
        cancelRetry();
    }

    @Override
    public void hasUpdate(Update update) {
        cancelRetry();
    }

    @Override
    public void noUpdate() {
        retry();
    }

    @Override
    public void onCheckError(Throwable t) {
        retry();
    }

    @Override
    public void onUserCancel() {
        retry();
    }

    @Override
    public void onCheckIgnore(Update update) {
        retry();
    }

    @Override
    public void onDownloadStart() {
        cancelRetry();
    }

    @Override
    public void onDownloadComplete(File file) {
        cancelRetry();
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        // Progress says nothing about whether the daemon has to check again.
    }

    @Override
    public void onDownloadError(Throwable t) {
        retry();
    }
}
