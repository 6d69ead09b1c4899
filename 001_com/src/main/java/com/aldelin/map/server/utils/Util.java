package com.aldelin.map.server.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 定位服务工具
 */
public class Util {
    private static final String CHANNEL_ID = "location_service";

    /**
     * The notification shown while the location service runs in the foreground, with the app's
     * icon.
     */
    public static Notification buildNotify(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "定位服务",
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("定位服务")
                .setContentText("正在获取位置信息")
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .build();
    }
}
