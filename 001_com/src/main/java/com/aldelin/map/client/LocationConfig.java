/*
 * Carries the location interval and the optional notification that LocationClient copies into its
 * service intent.
 */
package com.aldelin.map.client;

import android.app.Notification;

/**
 * 定位配置类
 */
public class LocationConfig {

    //定位间隔
    private long interval;

    //定位通知栏 或 悬浮窗
    private Notification notification;

    /**
     * Leaves interval 0 and notification null; LocationClient then uses 0 in place of its 5000
     * default.
     */
    public LocationConfig() {
    }

    public LocationConfig(long interval, Notification notification) {
        this.interval = interval;
        this.notification = notification;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
