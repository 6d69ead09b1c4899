/*
 * Formats messages with thread id, calling method and time, then routes them by three static
 * flags. saveLog calls the private save, which either writes the text to push_log.txt and logcat
 * at verbose level or, when info is off, keeps it in a map. If nothing was written, saveLog then
 * logs at debug level when debug is set. File writes go through saveAsync, which keeps them off
 * the main thread.
 */
package com.aldelin.appcloud.plugin.sdk.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LogUtil {
    public static final String TAG = LogUtil.class.getSimpleName();
    public static File logFile = new File(getLogPath() + "/push_log.txt");
    private static boolean verbose = false;
    private static boolean debug = false;
    private static boolean info = false;
    private static ConcurrentHashMap<String, String> concurrentHashMap = new ConcurrentHashMap<>();

    /**
     * 获取日志根目录
     */
    public static String getLogPath() {
        return Environment.getExternalStorageDirectory() + "/tqLog";
    }

    /**
     * Returns Log.v's result when the verbose path ran, Log.d's result when debug is set, and 0
     * otherwise or on any exception.
     */
    public static int saveLog(String tag, String msg) {
        try {
            LogInfo logInfo = save(tag, msg, Log.DEBUG, null);
            if (logInfo.verbose) {
                return logInfo.result;
            }
            String data = logInfo.data;
            if (debug) {
                // Data is null when info is on but verbose is off, because save formatted nothing,
                // so the message is formatted here.
                if (TextUtils.isEmpty(data))
                    data = formatData(msg);
                return Log.d(tag, "" + data);
            }

        } catch (Exception e) {
        }
        return 0;
    }

    private static LogInfo save(String tag, String msg, int level, Throwable tr) {
        LogInfo logInfo = new LogInfo();
        if (info) {
            if (verbose) {
                String data = formatData(msg);
                if (tr != null) {
                    save(tag, data, tr);
                    logInfo.result = Log.v(tag, "" + data, tr);
                } else {
                    save(tag, data);
                    logInfo.result = Log.v(tag, "" + data);
                }
                logInfo.verbose = true;
                logInfo.data = data;
            }
        } else {
            String data = formatData(msg);
            logInfo.data = data;
            // With info off, formatted messages go only into this map, keyed by text, and only
            // the most recent message is kept.
            concurrentHashMap.clear();
            concurrentHashMap.put(data, tag);
        }
        return logInfo;
    }

    public static synchronized void save(String tag, String msg) {
        saveAsync(logFile, tag, msg, null);
    }

    public static synchronized void save(String tag, String msg, Throwable tr) {
        saveAsync(logFile, tag, msg, tr);
    }

    public static synchronized void saveAsync(final File file, final String tag, final String msg, final Throwable tr) {
        // Off the main thread the write runs inline on the caller. On the main thread an AsyncTask
        // does it, so the synchronized lock covers the write only in the first case.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            save(file, tag, msg, tr);
        } else {
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    save(file, tag, msg, tr);
                    return null;
                }
            }.execute("");
        }
    }

    private static void save(final File file, String tag, String msg, Throwable tr) {
        PrintStream printStream = null;
        try {
            // The directory result is ignored, and a failure surfaces later as an exception caught
            // below.
            FileUtil.exists(file.getParentFile().getPath());
            if (!file.exists()) {
                file.createNewFile();
            }
            printStream = new PrintStream(new FileOutputStream(file, true));
            // One line per entry: the time, the tag in brackets and the message, then the stack
            // trace if tr is given. %S prints the time upper-cased, and a null time prints as
            // NULL.
            printStream.printf("%S[%s] %s\n", getCurrTime(), tag, msg);
            if (tr != null) {
                tr.printStackTrace(printStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }
    }

    private static String formatData(String msg) {
        StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Starting at index 2 skips formatData and its direct caller, and any further LogUtil
        // frames are skipped below.
        for (int i = 2; i < elements.length; i++) {
            // 跳过 LogUtil 自身的调用帧
            if (elements[i].getClassName().equals(LogUtil.class.getName())) {
                continue;
            }
            caller = elements[i].getClassName();
            // Strips the package, then the outer class, so "com.a.Foo$Bar" with method run becomes
            // "Bar.run". With no non-LogUtil frame, the caller stays "<unknown>".
            caller = caller.substring(caller.lastIndexOf('.') + 1);
            caller = caller.substring(caller.lastIndexOf('$') + 1);
            caller = caller + "." + elements[i].getMethodName();
            break;
        }
        // Gives text like "[5] Bar.run(1234): hello": thread id, caller, epoch millis, then the
        // message.
        return String.format(Locale.ENGLISH, "[%d] %s(%s): %s",
                Thread.currentThread().getId(), caller,
                System.currentTimeMillis(), msg);
    }

    /**
     * 获取当前时间
     */
    private static String getCurrTime() {
        String date = null;
        try {
            // A formatter is created on each call, so no SimpleDateFormat instance is shared
            // between threads. Null is returned if formatting fails.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            Date currDate = new Date(System.currentTimeMillis());
            date = format.format(currDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Carries save's outcome back to saveLog: the logcat return value, the formatted text and
     * whether the verbose path ran.
     */
    private static class LogInfo {
        int result;
        String data;
        boolean verbose;
    }
}
