package com.aldelin.appcloud.lib.common.logger;

import android.util.Log;

/**
 * 应用日志：普通信息、错误信息与网络请求记录分标签输出。
 */
public final class AldelinLog {

    private static final String TAG = "AldelinLog";

    private static final String TAG_NET = "AldelinLog-net";

    private AldelinLog() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Records a network exchange (request and response text) under its own tag.
     */
    public static void net(String message) {
        Log.d(TAG_NET, String.valueOf(message));
    }
}
