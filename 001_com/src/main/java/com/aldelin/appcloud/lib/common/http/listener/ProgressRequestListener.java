/*
 * Callback for bytes written of contentLength while a request is sent.
 */
package com.aldelin.appcloud.lib.common.http.listener;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
