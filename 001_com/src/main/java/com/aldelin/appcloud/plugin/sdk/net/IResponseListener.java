/*
 * Callback receiving either the converted result or error codes, status, body and headers.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import android.os.Bundle;

/**
 * <p/>
 * 返回结果监听类
 */
public interface IResponseListener<T> {
    void onSuccess(T result);

    void onError(int eCode, int statusCode, String errorData, Bundle errorHeaders);
}
