/*
 * Callback for bytes read; FileDownloader treats contentLength -1 as unknown.
 */
package com.aldelin.appcloud.lib.common.http.listener;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
