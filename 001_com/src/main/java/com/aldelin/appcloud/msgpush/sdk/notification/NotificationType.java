package com.aldelin.appcloud.msgpush.sdk.notification;

/**
 * Notification layouts: simple text, long text and big picture.
 */
public enum NotificationType {
    SIMPLE,    //简单文本消息
    Long_text, // 大文本消息
    Big_pic    // 大图消息
}
