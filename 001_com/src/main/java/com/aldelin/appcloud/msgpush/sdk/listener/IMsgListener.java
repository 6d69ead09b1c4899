/*
 * Callback taking untyped varargs, the same shape MessageUtil.getMessage accepts.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

public interface IMsgListener {
    void call(Object... args);
}
