package com.aldelin.appcloud.host.lib.common.api.x5;

/**
 * Extends the platform callback, so instances can be passed anywhere an
 * android.webkit.ValueCallback is expected.
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    /**
     * Callback method to be invoked when a value is available.
     *
     * @param value The value.
     */
    public void onReceiveValue(T value);

}
