package com.aldelin.ecommunity.plugin.home.util;

import android.content.Context;

/**
 * dp to pixel conversion with the screen density of the given context.
 */
public class DensityUtil {

    /**
     * Rounded to the nearest pixel, e.g. 5dp at density 3.0 gives 15px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
