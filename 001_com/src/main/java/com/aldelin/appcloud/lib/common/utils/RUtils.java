package com.aldelin.appcloud.lib.common.utils;

import android.content.Context;

/**
 * 按名称查找资源 id。
 */
public class RUtils {

    private RUtils() {
    }

    /**
     * The package whose resource table the context reads.
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getRawId(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * 0 when the package has no resource of that name and type.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, getPackageName(context));
    }
}
