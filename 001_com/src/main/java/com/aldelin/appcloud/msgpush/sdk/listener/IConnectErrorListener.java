/*
 * Callback for a connection error, receiving untyped variable arguments.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

public interface IConnectErrorListener {
    void call(Object... args);
}
