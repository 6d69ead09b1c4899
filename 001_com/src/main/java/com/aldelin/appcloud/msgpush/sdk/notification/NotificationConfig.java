package com.aldelin.appcloud.msgpush.sdk.notification;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 通知栏参数。type、context、SmallIcon 必须设置，其余可选：
 * title/body 为空时用默认文字，target* 决定点击通知后打开什么。
 */
public class NotificationConfig {
    public Context context;
    public NotificationType type;
    public int SmallIcon;
    public Bitmap LargeIcon;
    public String title = "新消息";
    public String body = "您收到一条新消息";
    /** 提醒方式：Notification.DEFAULT_* 的组合，0 为全部 */
    public int remindType;
    /** 点击动作类型："url" 或 "activity"，其他值打开应用 */
    public String targetType;
    /** url 或 Activity 类名 */
    public String targetString;
    /** 点击时带的参数，JSON 对象文本 */
    public String targetParams;

    public boolean isReady() {
        return type != null && context != null && SmallIcon != 0;
    }

    public static class Builder {
        private final NotificationConfig config = new NotificationConfig();

        public Builder setSmallIcon(int smallIcon) {
            config.SmallIcon = smallIcon;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setType(NotificationType type) {
            config.type = type;
            return this;
        }

        public NotificationConfig build() {
            return config;
        }
    }
}
