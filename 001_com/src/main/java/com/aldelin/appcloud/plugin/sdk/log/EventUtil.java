/*
 * Records plugin download, install and error events as JSON lines on device storage. The static
 * report methods only build an Event and put it on a shared static queue. A consumer, submitted to
 * a single background thread by the EventUtil constructor, takes each event and writes it to two
 * places: the app's internal files directory and a log directory from FileUtil. The consumer
 * pauses before each write while the wait flag is set. listEvent reads the stored events back, and
 * removeLogFile deletes both copies.
 */
package com.aldelin.appcloud.plugin.sdk.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.model.Event;
import com.aldelin.appcloud.plugin.sdk.utils.FileUtil;
import com.aldelin.appcloud.plugin.sdk.utils.PluginUtil;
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
     * Shared by every report method and every consumer. Because it is static, events offered
     * before any EventUtil instance exists stay queued until a consumer is started.
     */
    private static BlockingQueue linkedBlockingDeque = new LinkedBlockingDeque();
    /**
     * A single worker thread, so queued events are written one at a time in the order they were
     * offered.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * While true, the consumer blocks before writing each event it has taken. It is read on the
     * worker thread and changed through switchWait.
     */
    public static boolean wait = false;

    /**
     * Instance method, but it changes the static flag shared by all consumers. Clearing the flag
     * must be followed by notifyAll on the queue, because that is the monitor the consumer waits
     * on. Setting the flag affects only events taken after the current write.
     */
    public void switchWait(boolean flag) {
        wait = flag;
        if (!wait) {
            synchronized (linkedBlockingDeque) {
                linkedBlockingDeque.notifyAll();
            }
        }
    }

    /**
     * Non-static inner class, so it can call the enclosing instance's writeDataToLocal.
     */
    private class MyQueueRunner extends QueueRunner {

        public MyQueueRunner(BlockingQueue blockingQueue) {
            super(blockingQueue);
        }

        @Override
        protected void exc(Object obj) {
            syncWriteData((Event) obj);
        }

        /**
         * Holds the event until wait is false, then writes it. If the wait is interrupted, the
         * trace is printed and the event is still written.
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

    /**
     * Each new instance submits another consumer to the shared single-thread executor.
     */
    public EventUtil() {
        executorService.submit(new MyQueueRunner(linkedBlockingDeque));
    }


    /**
     * 插件安装失败
     */
    public static void eventErrorInstall(String packageName, int version_code, String errMsg) {
        // A null errMsg still becomes the text "install:null" through string concatenation, so
        // install errors always carry a non-empty errmsg.
        offerEvent(EventType.TYPE_EVENT_ERROR, packageName, version_code, "install:" + errMsg);
    }

    public static void eventError(String pluginName, String errMsg) {
        // Looks up the plugin by name to get its package and version. An unknown name drops the
        // event without any record.
        PluginInfo pluginInfo = PluginUtil.getPluginInfo(pluginName);
        if (pluginInfo != null) {
            offerEvent(EventType.TYPE_EVENT_ERROR, pluginInfo.getPackageName(), pluginInfo.getVersion(), "other:" + errMsg);
        }
    }

    /**
     * 插件安装成功
     */
    public static void eventInstall(String packageName, int version_code) {
        offerEvent(EventType.TYPE_EVENT_INSTALL, packageName, version_code, null);
    }

    /**
     * 插件下载成功
     */
    public static void eventDownload(String packageName, int version_code) {
        offerEvent(EventType.TYPE_EVENT_DOWNLOAD, packageName, version_code, null);
    }

    /**
     * Only enqueues the event. The time is taken here through TimeUtil, so it is the report time,
     * not the write time. An empty or null errMsg leaves errmsg unset, and toJSON then omits it.
     */
    private static void offerEvent(String eventType, String packageName, int version_code, String errMsg) {
        Event event = new Event();
        event.setType(eventType);
        event.setVersionCode(version_code);
        event.setPackageName(packageName);
        event.setTime(TimeUtil.format(new Date()));
        if (!TextUtils.isEmpty(errMsg)) {
            event.setErrmsg(errMsg);
        }
        if (linkedBlockingDeque != null) {
            linkedBlockingDeque.offer(event);
        }
    }


    /**
     * 获取上报事件的数据
     *
     * @return
     */
    public List listEvent() {
        // Returns an empty list when no stored file exists. The elapsed time is only logged.
        long startTime = System.currentTimeMillis();
        List events = readEventData();
        Log.d(TAG, "read events use time :" + (System.currentTimeMillis() - startTime));
        return events;
    }

    private List readEventData() {
        // The file is named after the app key. The internal copy is preferred. The log-directory
        // copy is read only when the internal one is missing, and an empty list comes back when
        // neither exists.
        List<Event> events = new ArrayList<>();
        String fileName = PluginConfig.getAppKey();
        // 内存存储
        Context context = PluginSdkContext.getContext();
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path, fileName);
        if (file.exists()) {
            Log.d(TAG, "read event form data path");
        } else {//不存在就从磁盘读取
            String fragmentPath = FileUtil.getLogPath();
            file = new File(fragmentPath, fileName);
            Log.d(TAG, "read event form disk path");
        }

        if (file.exists()) {
            //读取
            String line;
            try {
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                // One event per line. Blank or unparsable lines make toEvent return null and are
                // skipped, so a bad line loses only itself.
                while ((line = bufferedReader.readLine()) != null) {
                    Event event = toEvent(line);
                    if (event != null) {
                        events.add(event);
                    }
                }
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "stored event size is " + events.size());
        }
        return events;
    }

    private void writeDataToLocal(Event event) {
        long startTime = System.currentTimeMillis();
        String json = toJson(event);
        writeDataToLocal(json);
        Log.d(TAG, "save event to file use time :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Returns null for empty input or malformed JSON.
     */
    private Event toEvent(String data) {
        Event event = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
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
     * The same line goes to both the internal files directory and the FileUtil log path, so either
     * copy can serve readEventData. Empty data writes nothing.
     */
    private void writeDataToLocal(String data) {
        if (!TextUtils.isEmpty(data)) {
            String fileName = PluginConfig.getAppKey();
            // 内存存储
            Context context = PluginSdkContext.getContext();
            String path = context.getFilesDir().getAbsolutePath();
            FileUtil.write(path, fileName, data);
            Log.d(TAG, "write event to data :" + data);

            // 本地存储
            String fragmentPath = FileUtil.getLogPath();
            FileUtil.write(fragmentPath, fileName, data);
            Log.d(TAG, "write event to disk :" + data);
        }
    }

    /**
     * Removes both copies that writeDataToLocal writes. The internal one goes by name through
     * Context.deleteFile, and the other as a File under the log path.
     */
    public void removeLogFile() {
        String fileName = PluginConfig.getAppKey();
        PluginSdkContext.getContext().deleteFile(fileName);

        String fragmentPath = FileUtil.getLogPath();
        File file = new File(fragmentPath, fileName);
        FileUtil.delete(file);
    }
}
