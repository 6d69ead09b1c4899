/*
 * Uploads locally stored fetch-log events on a timer and applies the control settings the server
 * sends back. startMonitor runs postEvent on a single-thread scheduled executor every interval
 * minutes, read from preferences; sendEvent and getConfig queue one-off runs on the same executor.
 * postEvent reads events through FetchLogUtil, sets its wait flag so the background writer pauses,
 * and posts the JSON on RazorAgent's handler. The response reaches onSuccess or onError.
 * doUploadResult deletes the log files, clears the flag, and stores the interval, user whitelist
 * and log switch.
 */
package com.aldelin.appcloud.razor.sdk.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.razor.sdk.AppInfo;
import com.aldelin.appcloud.razor.sdk.NetworkUtil;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.appcloud.razor.sdk.RazorConstants;
import com.aldelin.appcloud.razor.sdk.ResponseMessage;
import com.aldelin.appcloud.razor.sdk.domain.FetchLogSwitchConfig;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FetchLogServer {

    private String TAG = FetchLogServer.class.getSimpleName();

    /**
     * Runs both the periodic upload and the one-off tasks. It is replaced after shutdownNow
     * because a shut-down executor rejects new tasks.
     */
    private ScheduledExecutorService scheduledExecutorService;

    Gson gson = new Gson();

    /**
     * Reads, deletes and gates the local event file. Constructing it also submits the queue writer
     * to FetchLogUtil's static executor.
     */
    private FetchLogUtil eventUtil;

    public FetchLogServer() {
        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        this.eventUtil = new FetchLogUtil();
    }


    /**
     * With restart true, it deletes the cached file when no upload is in flight and replaces the
     * running executor, which drops its old schedule, before scheduling again. Without restart, a
     * second call adds another fixed-rate task to the same executor.
     */
    public void startMonitor(Context context, boolean restart) {
        Log.d(TAG, "starting log upload monitor ...");
        // 获取当前的间隔时间
        final long interval = SharePreferenceUtils.getInstance(context).getLogUploadInterval();
        if (restart) {
            // 清除缓存数据
            try {
                // The file is left alone while wait is set, because postEvent has already read it
                // and the pending response handles its deletion.
                if (eventUtil != null && !eventUtil.isWait()) {
                    eventUtil.removeLogFile();
                }
            } catch (Exception e) {
            }
            // 重建定时线程
            try {
                if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService.shutdownNow();
                    // This only covers an executor that was still running. A shut-down one is
                    // replaced just before scheduling.
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If rebuilding fails, nothing is scheduled.
                return;
            }
        }

        try {
            if (scheduledExecutorService != null) {
                if (scheduledExecutorService.isShutdown()) {
                    scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                }
                // The initial delay of 0 makes the first attempt run at once. The inner try/catch
                // matters because an exception escaping a fixed-rate task cancels all of its later
                // runs.
                scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                postEvent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                },
                0, interval, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the schedule but leaves a fresh idle executor, so sendEvent and getConfig keep
     * working. The cache is deleted unless an upload is waiting for its response.
     */
    public void stopMonitor(Context context) {
        // 清除缓存数据
        try {
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
                scheduledExecutorService.shutdownNow();
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            }
            if (eventUtil != null && !eventUtil.isWait()) {
                eventUtil.removeLogFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After stopMonitor this returns false, because a new live executor is installed. It returns
     * true after destory.
     */
    public boolean isShutdownNow() {
        if (scheduledExecutorService != null) {
            return scheduledExecutorService.isShutdown();
        }
        return false;
    }

    /**
     * 回收线程
     */
    public void destory() {
        // Shuts the executor down without replacing it, so a later sendEvent or getConfig gets
        // RejectedExecutionException from execute. eventUtil.destory stops the static writer
        // shared by every FetchLogUtil.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()
                && !scheduledExecutorService.isTerminated()) {
            scheduledExecutorService.shutdownNow();
        }
        if (eventUtil != null) {
            eventUtil.destory();
        }
    }

    /**
     * Triggers one upload off the caller's thread. postEvent checks the flag again because it can
     * change before the task runs.
     */
    public void sendEvent() {
        if (eventUtil != null && !eventUtil.isWait()) {
            scheduledExecutorService.execute(new Runnable() {

                @Override
                public void run() {
                    postEvent();
                }
            });
        }
    }

    public void getConfig() {

        scheduledExecutorService.execute(new Runnable() {

            @Override
            public void run() {
                requestConfig();
            }
        });
    }

    /**
     * 开始请求控制层是否开启日志上报
     */
    private void requestConfig() {
        // Does nothing when there is no app key. The POST has an empty body and carries the key in
        // the query string. The Thread object is only used as a Runnable run by the handler, so no
        // new thread starts.
        final String appKey = AppInfo.getAppKey(RazorAgent.getContext());
        if (!TextUtils.isEmpty(appKey)) {
            RazorAgent.getHandler().post(new Thread() {
                public void run() {
                    ResponseMessage message = NetworkUtil
                            .Post(RazorConstants.BASE_URL + "/mobile/appcloud/api/razor/fetchConfig?appKey="
                                    + appKey, "");
                    if (message != null) {
                        // Code 0 parses the data into a config and applies it. Any other code
                        // calls onSuccess(null), which deletes the log files and clears the flag
                        // even though nothing was uploaded.
                        if (message.getCode() == 0) {
                            DeviceLog.e("RAZORAgent", FetchLogServer.class,
                                    " Message=" + message.getMsg());
                            try {
                                FetchLogSwitchConfig mMonitorConfig = FetchLogSwitchConfig
                                        .toLogSwitchConfig(message.getData());
                                onSuccess(mMonitorConfig);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onError(0, 0, "", null);
                            }
                        } else {
                            onSuccess(null);
                        }
                    } else {
                        onError(0, 0, "", null);
                    }
                }
            });
        }
    }


    /**
     * Proceeds only when no upload is in flight and the network is up. If the list is empty,
     * nothing is posted; listEvent has already deleted the files in that case.
     */
    private void postEvent() {
        if (eventUtil != null && !eventUtil.isWait()
                && DeviceCommonUtil.isNetworkAvailable(RazorAgent.getContext())) {
            List list = eventUtil.listEvent(RazorAgent.getContext());
            if (list != null && list.size() > 0) {
                // The flag is set before posting so the writer stops appending to a file that a
                // successful response will delete. New events wait in the in-memory queue
                // meanwhile.
                eventUtil.switchWait(true);
                // The list is serialized now, on the executor thread, as a JSON array of events.
                final String jsons = gson.toJson(list);
                RazorAgent.getHandler().post(new Thread() {
                    @Override
                    public void run() {
                        ResponseMessage message = NetworkUtil.Post(RazorConstants.BASE_URL
                                + "/mobile/appcloud/api/razor/fetchlog", jsons);
                        if (message != null) {
                            if (message.getCode() == 0) {
                                DeviceLog.e("RAZORAgent", FetchLogServer.class,
                                        " Message=" + message.getMsg());
                                try {
                                    FetchLogSwitchConfig mMonitorConfig = FetchLogSwitchConfig
                                            .toLogSwitchConfig(message.getData());
                                    onSuccess(mMonitorConfig);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onError(0, 0, "", null);
                                }
                            } else {
                                // A nonzero code is still treated as handled: the files are
                                // deleted and the sent events are dropped.
                                onSuccess(null);
                            }
                        } else {
                            // With no response, onError only clears the flag. The file is kept, so
                            // the next run resends the same events.
                            onError(0, 0, "", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Both the null and non-null paths delete the files and release the writer. Only a non-null
     * result with a positive interval changes preferences.
     */
    public void doUploadResult(FetchLogSwitchConfig result) {
        if (result != null) {
            if (eventUtil != null) {
                eventUtil.removeLogFile();
                // 切换成可写
                eventUtil.switchWait(false);
            }

            // 解析间隔时间
            Long interval = result.getInterval();
            // A null or non-positive interval leaves the stored interval, whitelist and switch as
            // they were.
            if (interval != null && interval > 0) {

                // 获取当前控制层下发的间隔时间
                long currentInterval = SharePreferenceUtils.getInstance(RazorAgent.getContext())
                        .getLogUploadInterval();

                // 如果下发间隔时间发生变化，保存新的间隔时间
                if (interval != currentInterval) {
                    if (interval > 0) {

                        SharePreferenceUtils.getInstance(RazorAgent.getContext()).setLogUploadInterval(
                                interval);
                    }

                }

                // 保存用户白名单列表
                if (result.getUsers() == null || result.getUsers().length() == 0) {
                    SharePreferenceUtils.getInstance(RazorAgent.getContext()).setFetchEventUsers("");
                } else {
                    SharePreferenceUtils.getInstance(RazorAgent.getContext()).setFetchEventUsers(
                            result.getUsers());

                }

                String userName = SharePreferenceUtils.getInstance(RazorAgent.getContext()).getUserName("");
                String fetchEventUsers = SharePreferenceUtils.getInstance(RazorAgent.getContext())
                        .getFetchEventUsers();

                // 获取日志开关
                if (result.getLogSwitch() != null && FetchLogSwitchConfig.isInWhiteList(userName, fetchEventUsers)) {
                    SharePreferenceUtils.getInstance(RazorAgent.getContext()).setFetchEventSwitch(
                            result.getLogSwitch());
                } else {
                    SharePreferenceUtils.getInstance(RazorAgent.getContext()).setFetchEventSwitch(false);
                }
            }
        } else {
            if (eventUtil != null) {
                eventUtil.removeLogFile();
                // 切换成可写
                eventUtil.switchWait(false);
            }
        }

    };

    public void onSuccess(FetchLogSwitchConfig result) {
        doUploadResult(result);
    }

    /**
     * Only responseCode is used, and callers here always pass 0. The flag is cleared without
     * deleting the file, so the events are retried.
     */
    public void onError(int requestId, int responseCode, final String errorString,
            Bundle responseBody) {
        Log.e(TAG, "upload plugins log error :" + responseCode);
        if (eventUtil != null) {
            eventUtil.switchWait(false);
        }
    }

}
