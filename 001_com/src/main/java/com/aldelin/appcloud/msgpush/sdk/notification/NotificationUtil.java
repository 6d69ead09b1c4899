package com.aldelin.appcloud.msgpush.sdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.aldelin.messagecenter.api.util.StringUtil;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 把推送消息显示到系统通知栏
 */
public class NotificationUtil {
    private static final String TAG = "msgpush notify";
    private static final String CHANNEL_ID = "msgpush";
    private static final String CHANNEL_NAME = "消息推送";
    /** Each message gets its own id, so new messages do not replace earlier ones. */
    private static final AtomicInteger sNotifyId = new AtomicInteger(1000);

    /**
     * Shows one notification for a message of the given push event; the event name is put on the
     * tap intent as extra "msgpush_event".
     */
    public static void notification(NotificationConfig config, String eventType) {
        if (config == null || !config.isReady()) {
            Log.e(TAG, "创建通知栏参数不全：必须设置type,context,SmallIcon");
            return;
        }
        Context context = config.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = sNotifyId.incrementAndGet();
        Intent intent = buildTargetIntent(config, eventType);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = intent == null ? null : PendingIntent.getActivity(context, id, intent, flags);

        int defaults = config.remindType > 0 ? (config.remindType & Notification.DEFAULT_ALL) : Notification.DEFAULT_ALL;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.SmallIcon)
                .setContentTitle(config.title)
                .setContentText(config.body)
                .setTicker(config.title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(defaults);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (config.LargeIcon != null) {
            builder.setLargeIcon(config.LargeIcon);
        }
        if (config.type == NotificationType.Long_text) {
            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(config.title).bigText(config.body));
        } else if (config.type == NotificationType.Big_pic && config.LargeIcon != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(config.title)
                    .setSummaryText(config.body).bigPicture(config.LargeIcon));
        }
        manager.notify(id, builder.build());
    }

    /**
     * "url" views targetString, "activity" opens the class named by targetString in this app;
     * otherwise the app's launch activity. Returns null when nothing can be opened.
     */
    private static Intent buildTargetIntent(NotificationConfig config, String eventType) {
        Context context = config.context;
        Intent intent = null;
        if ("url".equals(config.targetType) && !StringUtil.isEmpty(config.targetString)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.targetString));
        } else if ("activity".equals(config.targetType) && !StringUtil.isEmpty(config.targetString)) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), config.targetString));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent == null) {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msgpush_event", eventType);
        if (!StringUtil.isEmpty(config.targetParams)) {
            try {
                JSONObject params = new JSONObject(config.targetParams);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    intent.putExtra(key, params.optString(key));
                }
            } catch (Exception e) {
                Log.e(TAG, "通知参数不是JSON对象: " + config.targetParams);
            }
        }
        return intent;
    }
}
