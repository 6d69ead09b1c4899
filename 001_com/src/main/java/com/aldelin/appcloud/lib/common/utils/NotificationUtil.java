/*
 * Posts and clears status-bar notifications that open a given Activity class when tapped. Both
 * posting paths build a PendingIntent for that class, which can carry a plugin package name extra.
 * Both post under the single id NOTIFYID, so each new notification replaces the one already shown.
 * showNotification also copies a sound asset to storage on first use and plays it from there, and
 * stopNotification removes whatever is shown under NOTIFYID.
 */
package com.aldelin.appcloud.lib.common.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 消息通知
 */
public class NotificationUtil {
    /**
     * Both posting methods share this one id, so later notifications overwrite earlier ones and
     * stopNotification can clear either.
     */
    public static final int NOTIFYID = 2048;
    NotificationManager mNM;
    private Context mContext;
    /**
     * Target file for the sound asset; showNotification writes it once and points every later
     * notification at it.
     */
    private String soundPath = GlobalConstant.ROOT_STORAGE_PATH + "tishi.wav";

    public static final String PARAM_NAME_FOR_PLUGIN = "pluginPkName";

    /**
     * The NotificationManager is fetched once here and reused by every post and cancel call.
     */
    public NotificationUtil(Context context) {
        this.mContext = context;
        mNM = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 通知
     *
     * @param message 标题
     * @param cla     点击后打开的Activity
     * @param icon    通知图标
     * @param content 通知内容
     */
    public void startNotification(String message, Class<?> cla, int icon, String content) {
        startNotification(null, message, cla, icon, content);
    }

    /**
     * Builds a launcher-style intent, so a tap brings the app's task forward with the Activity
     * cla, and shows the caller's content text.
     */
    public void startNotification(String pluginPkName, String message, Class<?> cla, int icon, String content) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(mContext, cla);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The package name is attached only when StringUtils reports it non-empty; otherwise no
        // extra is added.
        if (!StringUtils.isEmpty(pluginPkName)) {
            intent.putExtra(PARAM_NAME_FOR_PLUGIN, pluginPkName);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT updates an existing matching PendingIntent
        // with these extras (FLAG_IMMUTABLE: required from Android 12).
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(mContext);
        // The later setDefaults call replaces the earlier DEFAULT_ALL, so only the default sound
        // and lights are requested.
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon)
                .setTicker(message)
                .setContentTitle(message)
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo(message);
        mNM.notify(NOTIFYID, b.build());
    }

    /**
     * 通知
     *
     * @param message 标题
     * @param cla     点击后打开的Activity
     * @param icon    通知图标
     */
    public void showNotification(String message, Class<?> cla, int icon) {
        showNotification(null, message, cla, icon);
    }

    /**
     * 显示带提示音的通知
     * @param pluginPkName 插件包名
     * @param message
     * @param cla
     * @param icon
     */
    @SuppressLint("WrongConstant")
    public void showNotification(String pluginPkName, String message, Class<?> cla, int icon) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(mContext, cla);
        // SINGLE_TOP lets an Activity already on top receive this intent instead of starting a new
        // instance; the refresh extra is always true.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("refresh", true);
        if (!StringUtils.isEmpty(pluginPkName)) {
            intent.putExtra(PARAM_NAME_FOR_PLUGIN, pluginPkName);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // copy the sound file out of the assets on first use
        if (!new File(soundPath).exists()) {
            // A failed copy is only printed, and the notification is still built with soundPath
            // afterwards.
            try {
                AssetManager am = mContext.getAssets();
                InputStream in = am.open("tishi.wav");
                FileOutputStream fileOutputStream = new FileOutputStream(new File(soundPath));
                int remain;
                // Copies one byte per read call until read returns -1 at the end of the asset.
                while ((remain = in.read()) != -1) {
                    fileOutputStream.write(remain);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(mContext);
        // Here the final setDefaults keeps the sound, lights and vibrate defaults, and the body
        // text is fixed rather than taken from the caller.
        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(icon)
                .setTicker(message)
                .setSound(Uri.parse(soundPath))
                .setContentTitle(message)
                .setContentText("点击查看")
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent)
                .setContentInfo(message);
        mNM.notify(NOTIFYID, b.build());
    }


    /**
     * Turns off the notification.
     */
    public void stopNotification() {
        // A failure to cancel is printed and then swallowed.
        if (mNM != null) {
            try {
                mNM.cancel(NOTIFYID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns off the notification with id NOTIFYID + 1.
     */
    public void cancelNotification() {
        // No method in this class posts under NOTIFYID + 1, so this clears only a notification
        // that was posted elsewhere with that id.
        if (mNM != null) {
            mNM.cancel(NOTIFYID + 1);
        }
    }


}
