package com.aldelin.mobile.library.photo.camera;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DisplayUtil {

    /**
     * dip 转为像素, 四舍五入; 如密度 2.0 时 17dip 为 34px。
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
