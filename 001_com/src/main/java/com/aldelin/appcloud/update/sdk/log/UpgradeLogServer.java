/*
 * Periodically reads the stored upgrade events through its EventUtil and builds an UploadRequest
 * from them with the app key and device id. Creating an instance also starts EventUtil's write
 * consumer. startMonitor must be called to begin the schedule.
 */
package com.aldelin.appcloud.update.sdk.log;

import android.os.Bundle;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.log.model.UploadRequest;
import com.aldelin.appcloud.update.sdk.log.util.SharePreferenceUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 升级日志相关数据上传
 */

public class UpgradeLogServer {

    private String TAG = UpgradeLogServer.class.getSimpleName();
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private EventUtil eventUtil = new EventUtil();

    public void startMonitor() {
        Log.d(TAG, "starting log upload monitor ...");
        SharePreferenceUtils util = SharePreferenceUtils.getInstance(AppUpgradeConfig.getContext());
        // The interval comes from shared preferences and is read in minutes, and the first run
        // happens at once. A zero or negative value makes scheduleAtFixedRate throw, which the
        // outer catch only prints.
        final long delay = util.getLogUploadInterval();
        try {
            if (scheduledExecutorService != null) {
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // Catching here matters: a task that throws would cancel all later runs of
                        // a fixed-rate schedule.
                        try {
                            postEvent();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 0, delay, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postEvent() {
        if (eventUtil != null) {
            List events = eventUtil.listEvent();
            if (events != null && events.size() > 0) {
                // File writes are paused before the request is built, while new events still pile
                // up in the queue; onError switches writing back on.
                eventUtil.switchWait(true);   //准备发送文件
                UploadRequest entity = new UploadRequest();
                entity.setAppKey(AppUpgradeConfig.getInstance().getAppKey());
                entity.setM2(DeviceCommonUtil.getDeviceId());
                entity.setData(events);
            }
        }
    }

    public void doUploadResult() {
    }

    public void onSuccess() {
    }

    public void onError(int errorType,int errorCode, String objExtra, Bundle objArr) {
        Log.e(TAG, "upload plugins log error :" + errorCode);
        if (eventUtil != null) {
            eventUtil.switchWait(false);
        }
    }

}
