/*
 * Periodically uploads collected events to a report URL and adapts the upload interval from the
 * server's reply. startMonitor schedules postEvent on a single-thread scheduler, and postEvent
 * sends an async POST with this object as listener, so results arrive through onSuccess or
 * onError. switchWait(true) is called before each upload, and switchWait(false) is called on every
 * result path: success, server failure or network error. The interval in minutes lives in shared
 * preferences, is read when scheduling and is rewritten after a successful upload.
 */
package com.aldelin.appcloud.plugin.sdk.server;

import android.os.Bundle;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginManager;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.device.SharePreferenceUtils;
import com.aldelin.appcloud.plugin.sdk.log.EventUtil;
import com.aldelin.appcloud.plugin.sdk.model.request.UploadRequest;
import com.aldelin.appcloud.plugin.sdk.model.response.MonitorConfig;
import com.aldelin.appcloud.plugin.sdk.net.EasyNet;
import com.aldelin.appcloud.plugin.sdk.net.IResponseListener;
import com.aldelin.appcloud.plugin.sdk.net.Request;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LogServer implements IResponseListener<MonitorConfig> {

    private String TAG = LogServer.class.getSimpleName();

    //    定时调度器，单线程
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    private EventUtil eventUtil;

    public LogServer() {
        this.eventUtil = new EventUtil();
    }

    /**
     * 执行监控任务
     */
    public void startMonitor() {
        Log.d(TAG, "starting log upload monitor ...");
        // Read once here and captured by the task, so an interval saved later by doUploadResult
        // only affects schedules made by a later call to startMonitor.
        final long delay = SharePreferenceUtils.getInstance(PluginSdkContext.getContext()).getLogUploadInterval();
        try {
//            上传间隔（分钟）取自本地配置
            if (scheduledExecutorService != null) {
                // An initial delay of 0 uploads at once. A stored interval of 0 or less makes
                // scheduleAtFixedRate throw, and the outer catch absorbs that, so nothing is
                // scheduled. Each call adds another periodic task.
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // This catch matters because a fixed-rate task that throws out of run is
                        // never run again.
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

    /**
     * 上传事件数据到监控服务器
     */
    private void postEvent() {
        if (eventUtil != null) {
            List eventList = eventUtil.listEvent();
            // A null or empty event list sends nothing, so no switchWait call is made for it
            // either.
            if (eventList != null && eventList.size() > 0) {
                eventUtil.switchWait(true);
                UploadRequest uploadRequest = new UploadRequest();
                uploadRequest.setAppKey(PluginConfig.getAppKey());
                uploadRequest.setM2(DeviceCommonUtil.getDeviceId());
                uploadRequest.setData(eventList);
                EasyNet.newInstance().async().request(Request.Method.POST,
                        PluginManager.getInstance().getUrlReport(),
                        uploadRequest,
                        this
                );
            }
        }
    }

    /**
     * 请求结果
     */
    public void doUploadResult(MonitorConfig monitorConfig) {
        if (monitorConfig != null && monitorConfig.isSuccess()) {
//            成功清除日志文件
            if (eventUtil != null) {
                eventUtil.removeLogFile();
                eventUtil.switchWait(false);
            }
//            调整频率
            long lastInterval = SharePreferenceUtils.getInstance(PluginSdkContext.getContext()).getLogUploadInterval();
            if (monitorConfig != null && monitorConfig.getData() != null && monitorConfig.getData().getConf() != null) {
//                1、当值返回大于0
//                2、当值返回与现在不一致
                long interval = monitorConfig.getData().getConf().getInterval();
                // For example, a stored value of 10 and a returned value of 30 saves 30, while a
                // returned 0, a negative value or 10 keeps the stored value.
                if (interval != lastInterval && interval > 0) {
                    SharePreferenceUtils.getInstance(PluginSdkContext.getContext()).setLogUploadInterval(interval);
                }
            }
        } else {
            if (eventUtil != null) {
                eventUtil.switchWait(false);
            }
            // A failed reply logs its errmsg immediately followed by its code, and a null reply
            // logs an empty detail.
            Log.e(TAG, "upload plugins log error :" + (monitorConfig == null ? "" : monitorConfig.getErrmsg() + monitorConfig.getCode()));
        }
    }

    @Override
    public void onSuccess(MonitorConfig data) {
        doUploadResult(data);
    }

    @Override
    public void onError(int netErrorType, int errCode, String errMsg, Bundle result) {
        // Only errCode is logged; netErrorType, errMsg and result are not used.
        Log.e(TAG, "upload plugins log error :" + errCode);
        if (eventUtil != null) {
            eventUtil.switchWait(false);
        }
    }
}
