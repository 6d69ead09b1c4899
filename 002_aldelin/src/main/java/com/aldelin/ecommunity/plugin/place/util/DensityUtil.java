package com.aldelin.ecommunity.plugin.place.util;

import android.content.Context;
import android.util.TypedValue;

import com.aldelin.appcloud.lib.common.utils.DisplayUtil;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp 转 px，按当前屏幕密度换算；结果不取整，由调用方决定取整方式
     */
    public static float dp2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * dp 转 px，四舍五入取整
     */
    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
