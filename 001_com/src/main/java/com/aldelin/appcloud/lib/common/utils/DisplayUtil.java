package com.aldelin.appcloud.lib.common.utils;

import android.content.Context;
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

    /**
     * dip 转为像素, 按 context 的屏幕密度四舍五入; 如密度 2.0 时 17dip 为 34px。
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
