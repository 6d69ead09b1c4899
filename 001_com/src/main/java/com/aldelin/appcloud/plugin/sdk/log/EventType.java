/*
 * Holds the string codes stored in an event's type field for download, install and error events.
 */
package com.aldelin.appcloud.plugin.sdk.log;

public class EventType {
    /**
     * 插件下载
     */
    public static final String TYPE_EVENT_DOWNLOAD = "1";

    /**
     * 插件安装
     */
    public static final String TYPE_EVENT_INSTALL = "3";

    /**
     * 插件错误
     */
    public static final String TYPE_EVENT_ERROR = "5";
}
