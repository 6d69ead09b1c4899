package com.aldelin.appcloud.plugin.sdk.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 把回调切换到主线程执行
 */
public class HandlerUtil {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Always queued, even when already on the main thread, so the callback runs after the
     * caller's current work.
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }
}
