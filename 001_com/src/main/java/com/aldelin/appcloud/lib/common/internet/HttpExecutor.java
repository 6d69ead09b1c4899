/*
 * Declares a sentinel tag value and two callback interfaces receiving a result or error string
 * with an int tag; close does nothing.
 */
package com.aldelin.appcloud.lib.common.internet;

public class HttpExecutor {
    public static final int INVALID_TAG = -100;

    public interface Callback {
        void onResultAccept(String result, int tag);

        void onErrorResponseAccept(String error, int tag);
    }

    public interface OnMessageAcceptListener {
        void onResponseAccept(String message, int tag);

        void onErrorResponseAccept(String error, int tag);
    }

    public void close() {
    }
}
