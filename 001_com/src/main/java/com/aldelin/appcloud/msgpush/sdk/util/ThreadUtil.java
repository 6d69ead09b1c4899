package com.aldelin.appcloud.msgpush.sdk.util;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送 SDK 的后台线程工具
 */
public class ThreadUtil {
    /** Threads are made on demand and reused, so HTTP sends and icon downloads do not queue behind each other. */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void executThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
