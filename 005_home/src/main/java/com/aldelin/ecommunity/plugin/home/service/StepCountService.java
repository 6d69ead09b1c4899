/*
 * Turns hardware step sensor readings into a shared step value in MyGlobalApplication and, while a
 * patrol is running, writes the signed-in user's running step total to a TQCache every 3 seconds.
 * onCreate subscribes the service to the event bus and picks a sensor on a worker thread;
 * onSensorChanged then updates nowBuSu, and startStepCounts reads it on a timer. Patrol events
 * start and stop that timer, and bound clients get the service itself through LcBinder.
 */
package com.aldelin.ecommunity.plugin.home.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.aldelin.appcloud.lib.common.cache.TQCache;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.eventbus.GirdPatrolEvent;
import com.aldelin.mobile.library.util.DataCache;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCountService extends Service implements SensorEventListener{

    /**
     * Local copy of the step value; the copy in MyGlobalApplication is the one startStepCounts
     * reads.
     */
    private int nowBuSu = 0;

    private Disposable disposable;

    /**
     * Static, so the chosen sensor type is shared by all instances; while it stays -1 no listener
     * is registered and sensor events are ignored.
     */
    private static int stepSensorType = -1;
    private LcBinder lcBinder = new LcBinder();
    private SensorManager sensorManager;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return lcBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventDispatchManager.instance().register(this);

        ThreadUtil.executThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void run() {
                startStepDetector();
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after killing it, without
        // redelivering the intent.
        return START_STICKY;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void startStepDetector() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor countSensor = null;
        Sensor detectorSensor = null;
        if (sensorManager != null) {
            countSensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        if (sensorManager != null) {
            detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        }
        // The step counter is preferred, and the step detector is only a fallback when the device
        // lacks a counter.
        if (countSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_COUNTER;
            sensorManager.registerListener(this, countSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            stepSensorType = Sensor.TYPE_STEP_DETECTOR;
            sensorManager.registerListener(this, detectorSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (stepSensorType == Sensor.TYPE_STEP_COUNTER) {
            // The counter reports total steps since the last reboot, so the first reading after
            // app start becomes appStartNum and later readings minus it give steps since then:
            // 10,200 then 10,350 means 150 steps.
            int tempStep = (int) event.values[0];
            if (!MyGlobalApplication.getInstance().isHaveAppStartNum) {
                MyGlobalApplication.getInstance().appStartNum = tempStep;
            }
            MyGlobalApplication.getInstance().isHaveAppStartNum = true;
            this.nowBuSu = tempStep;
            MyGlobalApplication.getInstance().nowBuSu = nowBuSu;

        } else if (stepSensorType == Sensor.TYPE_STEP_DETECTOR) {
            // The detector sends one event with value 1.0 per step, so each event adds one to both
            // counts.
            if (event.values[0] == 1.0) {
                nowBuSu++;
                MyGlobalApplication.getInstance().nowBuSu++;

            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public class LcBinder extends Binder {
        public StepCountService getService() {
            return StepCountService.this;
        }
    }

    public void startStepCounts(final String mCurrentUserName) {
        // Cancels any running timer first, so only one subscription writes the user's count.
        cancleDisposable();
        final TQCache cache = TQCache.get(MyGlobalApplication.getInstance(), "StepConfig");
        // Nothing is counted unless the cache already holds an entry under this user name followed
        // by appStepNum.
        if (cache.getAsObject(mCurrentUserName + "appStepNum") != null) {
            final int appStepNum = (Integer) cache.getAsObject(mCurrentUserName + "appStepNum");
            // The baseline is the application's startStepNum when it is not negative, otherwise
            // appStartNum, the first counter reading.
            if (MyGlobalApplication.getInstance().startStepNum >= 0) {
                disposable = Observable
                        .interval( 3, 3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (MyGlobalApplication.getInstance().nowBuSu >= 0) {
                                    int dValue = MyGlobalApplication.getInstance().nowBuSu - MyGlobalApplication.getInstance().startStepNum;
                                    // appStepNum was read once at start, so each tick rewrites
                                    // saved value plus steps since the baseline rather than adding
                                    // up: saved 500, baseline 10,000 and nowBuSu 10,120 write 620.
                                    int count = dValue + appStepNum;
                                    cache.put(mCurrentUserName + "appStepNum", count);
                                }
                            }
                        });
            } else {
                disposable = Observable
                        .interval( 3, 3, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (MyGlobalApplication.getInstance().nowBuSu >= 0) {
                                    int dValue = MyGlobalApplication.getInstance().nowBuSu - MyGlobalApplication.getInstance().appStartNum;
                                    int count = dValue + appStepNum;
                                    cache.put(mCurrentUserName + "appStepNum", count);
                                }
                            }
                        });
            }


        }
    }


    /**
     * Disposing stops the 3-second timer; the field keeps the disposed object, and disposing it
     * again does nothing.
     */
    public void cancleDisposable() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    /** A patrol's start (false) counts the signed-in user's steps into their appStepNum; its end (true) stops the count. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GirdPatrolEvent event) {
        if (event.isBoolean) cancleDisposable(); else startStepCounts(DataCache.LoginUser.getCurrentUser().getUserName());
    }

    @Override
    public void onDestroy() {
        // Leaving the event bus, the sensor and the timer here keeps a destroyed service from
        // receiving events or writing counts.
        super.onDestroy();
        EventDispatchManager.instance().unregister(this);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
