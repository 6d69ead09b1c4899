// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.DownloadCallback (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import java.io.File;

/**
 * Progress of an update download. Every method is called on the main thread.
 */
public interface DownloadCallback {

    void onDownloadStart();

    void onDownloadComplete(File file);

    /**
     * @param current bytes written so far
     * @param total   total bytes, or -1 when the server does not say
     */
    void onDownloadProgress(long current, long total);

    void onDownloadError(Throwable t);
}
