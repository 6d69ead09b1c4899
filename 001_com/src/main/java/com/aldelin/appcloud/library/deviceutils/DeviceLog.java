package com.aldelin.appcloud.library.deviceutils;

import android.util.Log;

/**
 * 设备与SDK日志：消息前标注产生它的类。
 */
public class DeviceLog {

    public static void d(String tag, Class<?> cls, String message) {
        Log.d(tag, "[" + name(cls) + "] " + message);
    }

    public static void e(String tag, Class<?> cls, String message) {
        Log.e(tag, "[" + name(cls) + "] " + message);
    }

    /**
     * Logs the exception with its stack trace.
     */
    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    private static String name(Class<?> cls) {
        return cls == null ? "" : cls.getSimpleName();
    }
}
