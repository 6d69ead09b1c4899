/*
 * Formats a Date as year-month-day hour:minute:second text through one shared static formatter.
 */
package com.aldelin.appcloud.plugin.sdk.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static String format(Date date){
        return dateFormat.format(date);
    }
}
