package com.aldelin.appcloud.lib.common.utils;

import android.content.res.Resources;

/**
 * 尺寸换算。
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
