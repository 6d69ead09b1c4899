/*
 * Single-method callback for connect events, taking untyped variable arguments.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

public interface IConnectListener {
    void call(Object... args);
}
