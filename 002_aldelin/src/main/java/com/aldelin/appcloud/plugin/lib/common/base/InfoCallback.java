/*
 * Reports an asynchronous outcome: either a typed result, or an error code with a message.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;

@Keep
public interface InfoCallback<T> {
    void onSuccess(T result);

    void onError(int errorCode, String errorMessage);
}
