package com.aldelin.appcloud.lib.common.utils;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行。
 */
public class ThreadUtil {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    /**
     * Runs the task on a pooled background thread.
     */
    public static void executThread(Runnable runnable) {
        if (runnable != null) {
            sExecutor.execute(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
