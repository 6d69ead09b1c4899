/*
 * Captures events into an in-memory queue and stores each one as a JSON line in a per-app-key
 * file, kept in two copies, until an upload consumes them. The static onEvent overloads build a
 * FetchlogDomain and offer it to the static queue. A MyQueueRunner on the static single-thread
 * executor takes each item and writes it to the app data directory and to FileUtil.getLogPath().
 * The static wait flag pauses this writer between an upload's read and its result. listEvent reads
 * the data copy, or the disk copy if the data copy is missing, and skips timed-out or unparsable
 * lines.
 */
package com.aldelin.appcloud.razor.sdk.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.DeviceLog;
import com.aldelin.appcloud.library.deviceutils.DeviceSharedPrefUtil;
import com.aldelin.appcloud.razor.sdk.AppInfo;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.appcloud.razor.sdk.domain.FetchlogDomain;
import com.aldelin.appcloud.razor.sdk.util.FileUtil;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class FetchLogUtil {

    private static final String TAG = FetchLogUtil.class.getSimpleName();

    /**
     * Static, so it is shared by every instance and by the writer thread. While it is true, the
     * writer blocks before each write.
     */
    public static boolean wait = false;

    /**
     * Static and shared by all instances. With the default capacity of Integer.MAX_VALUE, offer
     * does not block.
     */
    private static BlockingQueue linkedBlockingDeque = new LinkedBlockingDeque();

    /**
     * Every constructor submits a runner here. QueueRunner.run never returns, so only the first
     * runner executes and later ones wait in line behind it.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    private class MyQueueRunner extends QueueRunner {
        public MyQueueRunner(BlockingQueue blockingDeque) {
            super(blockingDeque);
        }

        /**
         * Waits on the queue's monitor while wait is set. This must be inside synchronized, or
         * wait() throws IllegalMonitorStateException. The loop rechecks the flag after every
         * wake-up. If the thread is interrupted, it logs the interruption and writes anyway.
         */
        protected void syncWriteData(FetchlogDomain mEventlogDomain) {
            try {
                synchronized (blockingQueue) {
                    while (wait) {
                        blockingQueue.wait();
                    }
                }
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            Log.d(TAG, "consume Event");
            writeDataToLocal(mEventlogDomain);
        }

        @Override
        protected void exc(Object take) {
            // The cast holds because offerEvent only enqueues FetchlogDomain objects.
            syncWriteData((FetchlogDomain) take);
        }

    }

    public FetchLogUtil() {
        start();
    }

    private void start() {
        executorService.submit(new MyQueueRunner(linkedBlockingDeque));
    }

    /**
     * 停止当前的线程
     */
    public void stop() {
        // Interrupts the writer and installs a new executor without submitting a runner. Queued
        // events are then not written until another FetchLogUtil is constructed.
        if (executorService != null && !executorService.isShutdown() || !executorService.isTerminated()) {
            executorService.shutdownNow();
        }
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * 回收线程
     */
    public void destory() {
        // Shuts down the executor shared by all instances, which stops writing for every one of
        // them.
        if (executorService == null || executorService.isShutdown()) {
            if (executorService.isTerminated()) {
                return;
            }
        }
        executorService.shutdownNow();
    }

    /**
     * 切换状态
     * 
     * @param newState
     */
    public void switchWait(boolean newState) {
        this.wait = newState;
        // Clearing the flag notifies under the queue lock, so a writer parked in
        // blockingQueue.wait() resumes. Setting the flag needs no notify.
        if (!wait) {
            synchronized (linkedBlockingDeque) {
                linkedBlockingDeque.notifyAll();
            }
        }
    }

    /**
     * 获取状态
     * 
     * @return
     */
    public boolean isWait() {
        return this.wait;
    }

    /**
     * @param eventid 事件id
     * @param label 事件的名称
     * @param category 事件的类型
     * @param attachment 事件携带的参数
     */
    public static void onEvent(String eventid, String label, String category, String attachment) {

        offerEvent(eventid, label, category, attachment);
    }

    /**
     * @param eventid 事件的id
     * @param category 事件的类型
     * @param attachment 事件携带的参数
     */
    public static void onEvent(String eventid, String category, String attachment) {

        // Overloads without a label or category pass null for the missing fields.
        offerEvent(eventid, null, category, attachment);
    }

    /**
     * @param eventid 事件的id
     * @param attachment 事件携带的参数
     */
    public static void onEvent(String eventid, String attachment) {
        offerEvent(eventid, null, null, attachment);
    }

    /**
     * @param eventid
     * @param label
     * @param category
     * @param attachment
     */
    private static void offerEvent(String eventid, String label, String category, String attachment) {
        Context context = RazorAgent.getContext();
        // 判断当前 事件用户是否已经打开，如果没有打开，不做任何事件响应
        if (!SharePreferenceUtils.getInstance(context).getFetchEventSwitch()) {
            DeviceLog.d("RAZORAgent", FetchLogServer.class, "FetchLogServer 功能未开启!");
            return;
        }

        // 如果没有携带参数，那么不进行保存
        if (attachment == null || attachment.length() == 0) {
            return;
        }

        FetchlogDomain mEventlogDomain = new FetchlogDomain();
        // Produces a 32-character hexadecimal id with no dashes.
        String uuid = UUID.randomUUID().toString().trim().replaceAll("-", "");
        // 获取当前的Activity，用于故障定位
        DeviceSharedPrefUtil sp = new DeviceSharedPrefUtil(context);
        mEventlogDomain.setLogId(uuid);
        mEventlogDomain.setActivity(
                sp.getValue("CurrentPage", DeviceCommonUtil.getActivityName(context)));
        mEventlogDomain.setAppkey(AppInfo.getAppKey(context));
        mEventlogDomain.setAttachment(attachment);
        mEventlogDomain.setCategory(category);
        mEventlogDomain.setDeviceId(DeviceCommonUtil.getDeviceId());
        mEventlogDomain.setDeviceName(DeviceCommonUtil.getDeviceName());
        mEventlogDomain.setEventId(eventid);
        mEventlogDomain.setLabel(label);
        mEventlogDomain.setOsVersion(DeviceCommonUtil.getOsVersion());
        mEventlogDomain.setSessionId(DeviceCommonUtil.getSessionid(context));
        mEventlogDomain.setTime(DeviceCommonUtil.getDeviceTime());
        mEventlogDomain.setUseridentifier(DeviceCommonUtil.getUserIdentifier(context));

        // 保存用户名
        mEventlogDomain.setUsername(SharePreferenceUtils.getInstance(RazorAgent.getContext())
                .getUserName(mEventlogDomain.getUseridentifier()));

        mEventlogDomain.setVersion(AppInfo.getAppVersion(context));
        mEventlogDomain.setPackageName(AppInfo.getPackageName(context));

        // 数据加入缓存队列
        if(linkedBlockingDeque != null ){
            linkedBlockingDeque.offer(mEventlogDomain);
        }

    }

    /**
     * 取出全部事件
     * 
     * @param context
     * @return
     */
    public List listEvent(Context context) {
        // If nothing readable remains, both files are deleted so expired or unparsable lines do
        // not pile up.
        List lists;
        long startTime = System.currentTimeMillis();
        lists = readEventData(context);
        if (lists == null || lists.size() == 0) {
            removeLogFile();
        }
        Log.d(TAG, "read events use time :" + (System.currentTimeMillis() - startTime));
        return lists;
    }

    /**
     * 读取文件数据
     * 
     * @param context
     */
    private List readEventData(Context context) {
        List list = new ArrayList<>();

        String key = AppInfo.getAppKey(context);
        String path = context.getFilesDir().getAbsolutePath();
        File f = new File(path, key);
        // 从data目录下面获取数据
        if (f.exists()) {
            Log.d(TAG, "read event form data path");
        } else {
            path = FileUtil.getLogPath();
            f = new File(path, key);
            Log.d(TAG, "read event form disk path");
        }
        if (f.exists()) {

            try {
                FileReader fr = new FileReader(f);

                // 按行读取，每行一个事件
                BufferedReader br = new BufferedReader(fr);
                String line;
                // Each line holds one event. Blank or unparsable lines become null and are
                // skipped, and so are events whose isTimeout returns true.
                while ((line = br.readLine()) != null) {
                    FetchlogDomain event = toEvent(line);
                    if (event != null && !event.isTimeout()) {
                        // 如果事件没有超时，那么进行放行
                        list.add(event);
                    }
                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "stored event size is " + list.size());
        }
        return list;
    }

    private void writeDataToLocal(FetchlogDomain mEventlogDomain) {
        // 将获取到的数据进行存储操作,同时存储到data目录和日志目录，防止被删除
        long startTime = System.currentTimeMillis();
        String json = toJson(mEventlogDomain);
        writeDataToLocal(json);
        Log.d(TAG, "save event to file use time :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 将字符串转化成事件
     * 
     * @param jsonStr
     * @return
     */
    private FetchlogDomain toEvent(String jsonStr) {
        FetchlogDomain event = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                event = FetchlogDomain.fromJSON(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return event;
    }

    private String toJson(FetchlogDomain event) {
        // Relies on FetchlogDomain.toString producing the single JSON line that fromJSON reads
        // back.
        return event.toString();
    }

    /**
     * 写入文件数据
     * 
     * @param content
     */
    private void writeDataToLocal(String content) {
        // Writing is skipped when the content is empty or RazorAgent has no context.
        if (!TextUtils.isEmpty(content) && RazorAgent.getContext()!=null) {
            String key = AppInfo.getAppKey(RazorAgent.getContext());
            // 写入本地data目录
            String path = RazorAgent.getContext().getFilesDir().getAbsolutePath();
            // The same line goes to both locations, so readEventData can use either copy.
            FileUtil.write(path, key, content);
            Log.d(TAG, "write event to data :" + content);
            // 写入本地sd卡目录下面
            path = FileUtil.getLogPath();
            FileUtil.write(path, key, content);
            Log.d(TAG, "write event to disk :" + content);
        }
    }

    /**
     * Deletes both copies. It runs after an upload response is handled, on restart or stop, and
     * when listEvent finds no events.
     */
    public void removeLogFile() {
        String key = AppInfo.getAppKey(RazorAgent.getContext());
        // 删除data下面的文件
        RazorAgent.getContext().deleteFile(key);
        String path = FileUtil.getLogPath();
        // 删除disk下面path目录下面的文件
        File f = new File(path, key);
        FileUtil.delete(f);
    }
}
