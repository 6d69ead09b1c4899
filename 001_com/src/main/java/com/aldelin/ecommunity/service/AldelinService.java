/*
 * Background service that, when created, may copy a bundled offline map file to external storage
 * and schedules a wall-clock alarm that broadcasts a "logout" action at the next 02:00. The map
 * copy runs on its own BaiduMapDataInit thread, and only when the gps_location boolean resource is
 * true. Binding is not supported. When the system reports low memory, the service schedules its
 * own restart through AlarmManager.
 */
package com.aldelin.ecommunity.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.FileUtils;
import com.aldelin.appcloud.lib.common.utils.SDCardUtil;
import com.aldelin.ecommunity.MainApplication;
import com.aldelin.ecommunity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * 天擎服务
 */
public class AldelinService extends Service {


    SharedPreferences sharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("AldelinService-onCreate");
        sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance());
        initMap();
        setLogoutAlarmManegerOptions();
    }

    @Override
    public void onDestroy() {
        Logger.d("AldelinService-onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化地图
     */
    public void initMap() {
        boolean ifLocation = MainApplication.getInstance().getResources().getBoolean(R.bool.gps_location);
        if (ifLocation) {
            new BaiduMapDataInit().start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it can only be started.
        return null;
    }

    /**
     * 定时退出账号
     */
    public void setLogoutAlarmManegerOptions() {
        try {
            Date date = new Date();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.YEAR, date.getYear() + 1900);
            c.set(Calendar.MONTH, date.getMonth());
            c.set(Calendar.DAY_OF_MONTH, date.getDate());

            int nowHour = c.get(Calendar.HOUR_OF_DAY);
            int nowMinute = c.get(Calendar.MINUTE);
            // 目标时间已经过了2点则设置明天2点
            if (2 < nowHour || (2 == nowHour && nowMinute >= 0)) {
                c.add(Calendar.DAY_OF_YEAR, 1);
            }
            c.set(Calendar.HOUR_OF_DAY, 2);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);

            Intent intent = new Intent("logout");
            // Request code 0 gives back the same PendingIntent on every call, so a new alarm
            // replaces the one set earlier (FLAG_IMMUTABLE: required from Android 12).
            PendingIntent pi = PendingIntent.getBroadcast(MainApplication.getInstance()
                    .getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP uses wall-clock time and wakes the device; set() schedules a single
            // firing, and nothing in this method repeats it.
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        } catch (Exception e) {
            // Any failure while scheduling is only logged, so onCreate still completes.
            Logger.Log(e);
        }
    }

    /**
     * 拷贝百度离线地图
     */
    public class BaiduMapDataInit extends Thread {
        @Override
        public void run() {
            String filePath;
            // Prefers the second external storage path and falls back to the first when that one
            // is null.
            if (SDCardUtil.getSecondExterPath() == null) {
                filePath = SDCardUtil.getFirstExterPath();
            } else {
                filePath = SDCardUtil.getSecondExterPath();
            }
            File OffLineMapFile = new File(filePath +
                    "/BaiduMapSDK/vmp/h/wenzhou_178.dat");
            // The copy runs only when the target file is absent, so later service creations skip
            // it.
            if (!OffLineMapFile.exists()) {
                try {
                    File SDFile = new File(GlobalConstant.BAIDU_OFF_LINE_MAP_PATH);
                    SDFile.mkdirs();
                    FileUtils.copyFileFromAsset(OffLineMapFile.getPath(),
                            "wenzhou_178.dat", getAssets());
                    InputStream inputStream = getAssets().open(
                            "wenzhou_178.dat");
                    FileOutputStream fileOutputStream = new FileOutputStream(OffLineMapFile);
                    byte[] b = new byte[1024];
                    int l;
                    // read returns the number of bytes placed in b, up to 1024, or -1 at the end
                    // of the asset; only the first l bytes are written, so the last partial chunk
                    // is not padded.
                    while ((l = inputStream.read(b)) != -1) {
                        fileOutputStream.write(b, 0, l);
                    }
                    inputStream.close();
                    fileOutputStream.close();
                } catch (IOException e) {
                    // An I/O failure is logged, and the thread ends without retrying.
                    Logger.Log(e);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        Logger.d("AldelinService-onLowMemory");
        Logger.d("后台服务被关闭。原因:系统内存过低，资源回收");
        Intent innerIntent = new Intent(this, AldelinService.class);
        // FLAG_CANCEL_CURRENT replaces any pending restart intent, so repeated low-memory calls
        // leave a single scheduled restart.
        PendingIntent intent = PendingIntent.getService(this, 0, innerIntent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 10秒后重新启动服务
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10000, intent);
        super.onLowMemory();
    }
}
