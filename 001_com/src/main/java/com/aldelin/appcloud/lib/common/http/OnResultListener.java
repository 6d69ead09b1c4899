/*
 * Callback with empty success, error-code and failure hooks that callers override as needed.
 */
package com.aldelin.appcloud.lib.common.http;

public class OnResultListener<T> {

    public OnResultListener(){

    }

    public void onSuccess(T successResult) {

    }

    public void onError(int errorCode, String errorMsg) {

    }

    public void onFailure(String errorInfo) {

    }

}
