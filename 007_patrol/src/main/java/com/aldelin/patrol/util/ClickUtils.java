/*
 * Throttles clicks per view by storing the last click time in a tag keyed by the view's own id.
 */
package com.aldelin.patrol.util;

import android.view.View;

/**
 * 防止快速点击
 */
public class ClickUtils {

    private ClickUtils() {
    }

    /**
     * 判断距上次点击同一 view 是否不足 800 毫秒
     */
    public static boolean isFastClick(View v) {
        boolean flag = false;
        long currentClickTime;
        long preClickTime;
        if (v != null) {
            long nowTime = System.currentTimeMillis();
            if (v.getTag(v.getId()) != null) {
                currentClickTime = (long) v.getTag(v.getId());
            } else {
                currentClickTime = 0;
            }
            preClickTime = nowTime;
            // The time is stored even for a rejected click, so taps 500 ms apart keep counting as
            // fast, since each one resets the reference; a null view never counts as fast.
            v.setTag(v.getId(), preClickTime);
            if ((preClickTime - currentClickTime) < 800) {
                flag = true;
            }
        }
        return flag;
    }
}
