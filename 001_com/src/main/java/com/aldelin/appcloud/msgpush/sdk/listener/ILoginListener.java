/*
 * Single-method callback for login, taking any number of untyped arguments.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

public interface ILoginListener {
    void call(Object... args);
}
