/*
 * String codes for the kinds of event that EventUtil records; each stored Event carries one of
 * them as its type.
 */
package com.aldelin.appcloud.update.sdk.log;

/**
 * 事件类型
 */

public class EventType {

    public static final String TYPE_EVENT_DOWNLOAD = "1";
    public static final String TYPE_EVENT_INSTALL = "3";
    public static final String TYPE_EVENT_ERROR = "5";
    public static final String TYPE_EVENT_DOWNLOAD_ERROR = "6";
}
