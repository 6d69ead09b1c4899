package com.aldelin.appcloud.lib.common.utils;

import android.os.SystemClock;

/**
 * 通用工具。
 */
public class CommonUtils {

    /**
     * Two clicks closer together than this count as one double click.
     */
    private static final long FAST_CLICK_INTERVAL = 800;

    private static long sLastClickTime;

    private CommonUtils() {
    }

    /**
     * True when called again within the interval of the last accepted call; only accepted calls
     * move the reference time.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
