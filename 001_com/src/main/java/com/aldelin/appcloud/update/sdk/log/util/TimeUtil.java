/*
 * Formats a Date as "yyyy-MM-dd HH:mm:ss" text in the default time zone through one shared
 * SimpleDateFormat.
 */
package com.aldelin.appcloud.update.sdk.log.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关辅助工具
 *
 */
public class TimeUtil {
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String format(Date date) {
        return dateFormat.format(date);
    }
}
