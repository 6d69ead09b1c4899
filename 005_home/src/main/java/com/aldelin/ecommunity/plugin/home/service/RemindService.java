/*
 * Runs the periodic remind check: on creation it registers an UpdateRemindReceiver for the
 * update-remind action and sets a repeating alarm that broadcasts that action, and on destruction
 * it undoes both and clears its notification. Binding is not offered, since onBind returns null.
 * When memory runs low it schedules a restart of itself ten minutes later.
 */
package com.aldelin.ecommunity.plugin.home.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.NotificationUtil;
import com.aldelin.mobile.library.MyGlobalApplication;

public class RemindService extends Service {

    UpdateRemindReceiver updateRemindReceiver;
    AlarmManager mAlarmManager;
    SharedPreferences sharedPreferences;
    public NotificationUtil notilutil = null;

    @Override
    public void onCreate() {
        super.onCreate();
        updateRemindReceiver = new UpdateRemindReceiver(this);
        mAlarmManager = (AlarmManager) MyGlobalApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyGlobalApplication.getInstance());
        notilutil = new NotificationUtil(this);
        // The receiver is registered on this service's context, so it only hears the alarm's
        // broadcasts while the service is alive.
        registerReceiver(updateRemindReceiver, new IntentFilter(UpdateRemindReceiver.Intent_Update_Remind));
        initUpdateRemindAlarm();
    }

    /**
     * 初始化定时器
     */
    @SuppressLint("ShortAlarm")
    private void initUpdateRemindAlarm() {
        // 实例化Intent
        Intent intent = new Intent(UpdateRemindReceiver.Intent_Update_Remind);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same action and request
        // code 0 before this one is created.
        PendingIntent mIntent = PendingIntent.getBroadcast(
                MyGlobalApplication.getInstance(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first broadcast goes out about 5,000 ms from now, then every 60,000 ms on API 22 and
        // every 30,000 ms on other versions; RTC alarms do not wake the device.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (1000*5), (1000*60),mIntent);
        } else {
            mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + (1000*5), (1000*30),mIntent);
        }

    }

    /**
     * 关闭定时器
     */
    private void closeUpdateRemindAlarm() {
        // 实例化Intent
        Intent intent = new Intent(UpdateRemindReceiver.Intent_Update_Remind);
        // Built with the same action and request code as the scheduled one, since that equality is
        // what AlarmManager.cancel matches on.
        PendingIntent mIntent = PendingIntent.getBroadcast
                (MyGlobalApplication.getInstance(),
                        0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mAlarmManager.cancel(mIntent);
    }


    @Override
    public void onDestroy() {
        closeUpdateRemindAlarm();
        unregisterReceiver(updateRemindReceiver);
        notilutil.stopNotification();
        notilutil.cancelNotification();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 保活后台服务，当因为内存过低，系统回收资源时 尝试通过注册一个alarm实现保活
     */
    @Override
    public void onLowMemory() {
        Logger.d("RemindService-onLowMemory");
        Logger.d("后台服务被关闭。原因:系统内存过低，资源回收");

        Intent intent = new Intent(this, RemindService.class);
        PendingIntent intent2 = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // 10 * 60 * 1000 is 600,000 ms on the elapsed-since-boot clock, which also wakes the
            // device; setting it again for an equal PendingIntent replaces the earlier restart
            // instead of adding one.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10 * 60 * 1000, intent2);
        }
        super.onLowMemory();
    }

}
