/*
 * Callback that receives the Result of a send operation.
 */
package com.aldelin.appcloud.msgpush.sdk.listener;

import com.aldelin.messagecenter.api.Result;

public interface ISendListener {
    void call(Result result);
}
