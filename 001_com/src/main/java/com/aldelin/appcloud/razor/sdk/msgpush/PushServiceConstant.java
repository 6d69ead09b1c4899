/*
 * Holds the message-type keys under which push listeners are registered, and a private default
 * interval of 5.
 */
package com.aldelin.appcloud.razor.sdk.msgpush;

public class PushServiceConstant {
    protected static final String MsgType_FetchLogConfig = "razorFetchlogConfig";
    protected static final String MsgType_EventConfig = "razorEventConfig";

    private static final long DEFAULT_UPLOAD_TIME_INTERVAL = 5;
}
