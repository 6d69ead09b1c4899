package com.aldelin.appcloud.lib.common.logger;

import android.util.Log;

import com.aldelin.appcloud.lib.common.logger.ext.LogLevel;
import com.aldelin.appcloud.lib.common.logger.ext.Settings;

/**
 * 日志输出。默认标签可由 init(tag) 设置，级别为 NONE 时不输出任何日志。
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Aldelin";

    private static String sTag = DEFAULT_TAG;

    private static final Settings sSettings = new Settings();

    private static final int DEBUG = Log.DEBUG;
    private static final int ERROR = Log.ERROR;
    private static final int INFO = Log.INFO;
    private static final int VERBOSE = Log.VERBOSE;

    private Logger() {
    }

    /**
     * Sets the default tag and returns the settings so the level can be chained, e.g.
     * {@code Logger.init("pattern").logLevel(LogLevel.FULL)}.
     */
    public static Settings init(String tag) {
        if (tag != null && tag.trim().length() > 0) {
            sTag = tag;
        }
        return sSettings;
    }

    /**
     * Logs the message under the default tag at debug level; with arguments the message is a
     * String.format pattern.
     */
    public static void d(String message, Object... args) {
        print(DEBUG, sTag, format(message, args), null);
    }

    public static void d(String tag, String message) {
        print(DEBUG, tag, message, null);
    }

    /**
     * Logs any object through its String.valueOf form; a Throwable is printed with its stack
     * trace.
     */
    public static void d(Object object) {
        if (object instanceof Throwable) {
            print(DEBUG, sTag, String.valueOf(((Throwable) object).getMessage()), (Throwable) object);
        } else {
            print(DEBUG, sTag, String.valueOf(object), null);
        }
    }

    public static void e(String message) {
        print(ERROR, sTag, message, null);
    }

    public static void e(String tag, String message) {
        print(ERROR, tag, message, null);
    }

    /**
     * Error with the tag, the name of the method where it happened and the message.
     */
    public static void e(String tag, String method, String message) {
        print(ERROR, tag, method + ": " + message, null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        print(ERROR, sTag, format(message, args), throwable);
    }

    public static void i(String message) {
        print(INFO, sTag, message, null);
    }

    public static void v(String message) {
        print(VERBOSE, sTag, message, null);
    }

    /**
     * Logs a marker message at info level under the default tag.
     */
    public static void tag(String message) {
        print(INFO, sTag, message, null);
    }

    /**
     * Logs a caught exception with its stack trace at error level.
     */
    public static void Log(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        print(ERROR, sTag, throwable.toString(), throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        Log(throwable);
    }

    private static String format(String message, Object... args) {
        if (message == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        return String.format(message, args);
    }

    private static void print(int priority, String tag, String message, Throwable throwable) {
        if (sSettings.getLogLevel() == LogLevel.NONE) {
            return;
        }
        if (tag == null) {
            tag = sTag;
        }
        if (message == null) {
            message = "null";
        }
        if (throwable != null) {
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, message);
    }
}
