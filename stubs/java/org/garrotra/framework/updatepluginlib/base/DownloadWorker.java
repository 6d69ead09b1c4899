// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.DownloadWorker (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;

/**
 * Downloads one update file on a worker thread. {@link #download(String, File)} writes the file
 * synchronously and reports progress through {@link #sendDownloadProgress(long, long)}; start,
 * progress, completion and failure reach the download callback on the main thread.
 */
public abstract class DownloadWorker implements Runnable {

    protected Update update;
    protected File file;
    private DownloadCallback callback;

    public final void setUpdate(Update update) {
        this.update = update;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    public final void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Downloads url into target. Called on the worker thread; throws on any failure.
     */
    protected abstract void download(String url, File target) throws Exception;

    protected final void sendDownloadProgress(final long current, final long total) {
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadProgress(current, total);
                }
            }
        });
    }

    @Override
    public final void run() {
        Utils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDownloadStart();
                }
            }
        });
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IllegalStateException("cannot create folder " + parent);
            }
            download(update.getUpdateUrl(), file);
            Utils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDownloadComplete(file);
                    }
                }
            });
        } catch (final Throwable t) {
            // A partly written file must not be taken for a complete one next time.
            if (file.exists()) {
                file.delete();
            }
            Utils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDownloadError(t);
                    }
                }
            });
        }
    }
}
