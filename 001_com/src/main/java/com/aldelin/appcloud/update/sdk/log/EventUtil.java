/*
 * Records upgrade events in local files and reads them back for upload. The static event methods
 * build an Event and put it on a shared queue. A consumer on a single-thread executor takes each
 * event and writes its JSON to a file in the app's files dir and to a second copy under FileUtil's
 * log path. The wait flag pauses that writing while stored events are being sent. listEvent reads
 * the files back and removeLogFile deletes them; both are named by the app key.
 */
package com.aldelin.appcloud.update.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.log.model.Event;
import com.aldelin.appcloud.update.sdk.log.util.FileUtil;
import com.aldelin.appcloud.plugin.sdk.utils.TimeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class EventUtil {

    private static final String TAG = EventUtil.class.getSimpleName();
    /**
     * Unbounded queue shared by the producers and the consumer; it is also the lock and monitor
     * for the wait flag.
     */
    private static BlockingQueue linkedBlockingDeque = new LinkedBlockingDeque();
    /**
     * One thread, so events are written in the order they were offered.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Static and shared by every instance; the consumer checks it before each write.
     */
    public static boolean wait = false;//为true时暂停写入本地文件

    /**
     * Each instance submits a consumer to the shared executor, and that consumer blocks on the
     * queue for as long as the process lives.
     */
    public EventUtil() {
        executorService.submit(new MyQueueRunner(linkedBlockingDeque));
    }

    /**
     * Setting true only raises the flag, so a write already under way still finishes; setting
     * false also wakes the consumer parked in syncWriteData.
     */
    public void switchWait(boolean isWait) {
        wait = isWait;
        if (!wait) {
            // notifyAll needs the queue's monitor, the same monitor the consumer waits on.
            synchronized (linkedBlockingDeque) {
                linkedBlockingDeque.notifyAll();
            }
        }
    }

    public static void eventErrorInstall(String packageName, int appVersion, String errMsg) {
        offerEvent(EventType.TYPE_EVENT_ERROR, packageName, appVersion, 0, "install:" + errMsg);
    }

    public static void eventErrorInstall4Patch(String packageName, int appVersion, int patchVersion, String errMsg) {
        offerEvent(EventType.TYPE_EVENT_ERROR, packageName, appVersion, patchVersion, "install:" + errMsg);
    }

    public static void eventInstall(String packageName, int appVersion) {
        offerEvent(EventType.TYPE_EVENT_INSTALL, packageName, appVersion, 0, null);
    }

    public static void eventInstall4Patch(String packageName, int appVersion, int patchVersion) {
        offerEvent(EventType.TYPE_EVENT_INSTALL, packageName, appVersion, patchVersion, null);
    }

    public static void eventDownload(String packageName, int appVersion) {
        offerEvent(EventType.TYPE_EVENT_DOWNLOAD, packageName, appVersion, 0, null);
    }

    public static void eventDownload4Patch(String packageName, int appVersion, int patchVersion) {
        offerEvent(EventType.TYPE_EVENT_DOWNLOAD, packageName, appVersion, patchVersion, null);
    }

    /**
     * The time is stamped when the event is offered, not when it is written; an empty or null
     * message leaves errmsg unset.
     */
    private static void offerEvent(String type, String packageName, int appVer, int patchVer, String errMsg) {
        Event event = new Event();
        event.setType(type);
        event.setVersionCode(appVer);
        event.setPatchVersionCode(patchVer);
        event.setPackageName(packageName);
        event.setTime(TimeUtil.format(new Date()));
        if (!TextUtils.isEmpty(errMsg)) {
            event.setErrmsg(errMsg);
        }
        // offer does not block on this unbounded queue, so callers return at once and the file
        // write happens later on the consumer thread.
        if (linkedBlockingDeque != null) {
            linkedBlockingDeque.offer(event);  //异步写文件
        }
    }

    public List listEvent() {
        long startTime = System.currentTimeMillis();
        List list = readEventData();
        Log.d(TAG, "read events use time :" + (System.currentTimeMillis() - startTime));
        return list;
    }

    /**
     * Reads the files-dir copy when it exists and falls back to the log-path copy, since every
     * write goes to both.
     */
    private List readEventData() {
        List arrayList = new ArrayList();
        String logPath = AppUpgradeConfig.getContext().getFilesDir().getAbsolutePath();
        File logFile = new File(logPath, AppUpgradeConfig.getInstance().getAppKey());    //内存目录
        if (logFile.exists()) {
            Log.d(TAG, "read event form data path");
        } else {
            logPath = FileUtil.getLogPath();        //读磁盘目录
            logFile = new File(logPath, AppUpgradeConfig.getInstance().getAppKey());
            Log.d(TAG, "read event form disk path");
        }
        if (logFile.exists()) {
            try {
                FileReader fileReader = new FileReader(logFile);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String textLine = null;
                // Each line is parsed as one JSON event; blank or malformed lines give null and
                // are skipped.
                while ((textLine = bufferedReader.readLine()) != null) {
                    Event event = toEvent(textLine);
                    if (event != null) {
                        arrayList.add(event);
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                // On a read error the events parsed so far are still returned.
                e.printStackTrace();
            }
            Log.d(TAG, "stored event size is " + arrayList.size());
        }
        return arrayList;
    }

    private void writeDataToLocal(Event event) {
        long startTime = System.currentTimeMillis();
        String json = toJson(event);
        writeDataToLocal(json);
        Log.d(TAG, "save event to file use time :" + (System.currentTimeMillis() - startTime));
    }

    private Event toEvent(String json) {
        Event event = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                event = Event.fromJSON(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return event;
    }

    private String toJson(Event event) {
        JSONObject jsonObject = event.toJSON();
        return jsonObject.toString();
    }

    /**
     * Writes the same text to both locations; an empty message writes nothing.
     */
    private void writeDataToLocal(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            String savePath = AppUpgradeConfig.getContext().getFilesDir().getAbsolutePath();
            FileUtil.write(savePath, AppUpgradeConfig.getInstance().getAppKey(), msg);
            Log.d(TAG, "write event to data :" + msg);
            savePath = FileUtil.getLogPath();
            FileUtil.write(savePath, AppUpgradeConfig.getInstance().getAppKey(), msg);
            Log.d(TAG, "write event to disk :" + msg);
        }
    }

    /**
     * Deletes both copies, the one in the files dir through Context.deleteFile.
     */
    public void removeLogFile() {
        AppUpgradeConfig.getContext().deleteFile(AppUpgradeConfig.getInstance().getAppKey());
        String logPath = FileUtil.getLogPath();
        File logFile = new File(logPath, AppUpgradeConfig.getInstance().getAppKey());
        FileUtil.delete(logFile);
    }

    private class MyQueueRunner extends QueueRunner {

        public MyQueueRunner(BlockingQueue blockingQueue) {
            super(blockingQueue);
        }

        @Override
        protected void exc(Object e) {
            syncWriteData((Event) e);
        }

        /**
         * Parks on the queue's monitor while wait is true and re-checks the flag after each
         * wake-up. An interrupt ends the wait early, and the event is written anyway.
         */
        protected void syncWriteData(Event event) {
            try {
                synchronized (blockingQueue) {
                    while (wait) {
                        blockingQueue.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "consume Event");
            writeDataToLocal(event);
        }
    }

}
