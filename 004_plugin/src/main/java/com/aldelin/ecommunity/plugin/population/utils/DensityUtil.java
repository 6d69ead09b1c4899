package com.aldelin.ecommunity.plugin.population.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸单位换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 换算为像素，如密度为 2 的屏幕上 5dp 为 10px。
     */
    public static float dp2px(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
