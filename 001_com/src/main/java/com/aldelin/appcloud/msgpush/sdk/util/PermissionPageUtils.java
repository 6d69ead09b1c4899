package com.aldelin.appcloud.msgpush.sdk.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限检查
 */
public class PermissionPageUtils {

    /**
     * Whether the user allows this app's notifications (the system switch in app settings).
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
