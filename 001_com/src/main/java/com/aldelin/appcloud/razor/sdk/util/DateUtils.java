/*
 * Static helpers that convert between Date objects, formatted strings and epoch-second timestamps.
 * Each call builds a new SimpleDateFormat, with Locale.CHINA everywhere except getStandardTime.
 * Parsing comes in two forms that fail differently: formatDate(String, String) falls back to the
 * current time, while getFormatDate returns null. The formatting wrappers all delegate to
 * formatDate(Date, String), which turns a null date into an empty string. converTime renders
 * elapsed time since a timestamp as relative Chinese wording.
 */
package com.aldelin.appcloud.razor.sdk.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = DateUtils.class.getSimpleName();

    /**
     * Uses the 24-hour HH field, so 3 PM formats as 15.
     */
    public static final String YMDHMSFormt = "yyyy-MM-dd HH:mm:ss";


    /**
     * 将指定的日期字符串转换为Date类型
     *
     * @param strDate
     * @param parttens
     * @return
     */
    public static Date formatDate(String strDate, String parttens) {
        // Starts as the current time so that both empty input and a parse failure return now
        // rather than null.
        Date date = new Date();
        if (TextUtils.isEmpty(strDate)) {
            return date;
        }
        try {
            // A new formatter per call; SimpleDateFormat instances are not thread-safe, so none is
            // shared between calls.
            SimpleDateFormat sdf = new SimpleDateFormat(parttens, Locale.CHINA);
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            date = new Date();
        }
        return date;
    }


    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
     */
    public static String getFormatDateTime() {
        return formatDate(new Date(), YMDHMSFormt);
    }

    /**
     * 获取指定日期的年月日 时分秒的格式
     *
     * @param date
     * @return
     */
    public static String getYMDHMSFormatDateTime(Date date) {
        return formatDate(date, YMDHMSFormt);
    }

    /**
     * 获取指定日期的年月日 格式
     *
     * @param date
     * @return
     */
    public static String getYMDFormatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 获取指定日期的时分秒 格式
     *
     * @param date
     * @return
     */
    public static String getHMSFormatDateTime(Date date) {
        return formatDate(date, "HH:mm:ss");
    }

    /**
     * 将日期转换为字符串
     *
     * @param date    日期
     * @param partten 格式化串
     * @return 格式化后的字符串，日期为空时返回空串
     */
    public static String formatDate(Date date, String partten) {
        // Because of this check every wrapper above returns "" for a null date.
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(partten, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 返回简单的日期格式化字符串 - 年月日
     *
     * @param date
     * @return yyyy-MM-dd
     */
    public static String getSimpleFormatDate(Date date) {
        return getYMDFormatDateTime(date);
    }

    /**
     * 获取标准时间格式 X月X日 X:X
     */
    public static String getStandardTime(String time) {
        // Uses the default locale. The input is epoch seconds scaled to milliseconds, so "1000"
        // becomes 1000000 ms; a null or non-numeric string throws NumberFormatException.
        SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 HH:mm");
        long lcc = Long.valueOf(time);
        return sdr.format(new Date(lcc * 1000L));
    }

    /**
     * 根据时间戳格式化成对应字符串
     */
    public static String converTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        // Both sides are in seconds. Example: a gap of 90000 is over 86400, so 90000 / 86400 gives
        // "1天前"; a gap of 7200 gives "2小时前".
        long timestampCurr = System.currentTimeMillis() / 1000;
        long timestampGap = timestampCurr - Long.valueOf(timestamp);
        // Thresholds are strict, so a gap of exactly 86400 falls through to the hour branch and
        // shows 24 hours.
        if (timestampGap > 86400) {//超过一天，按天显示
            return timestampGap / 86400 + "天前";
        }
        if (timestampGap > 3600) {//超过一小时按小时显示
            return timestampGap / 3600 + "小时前";
        }
        // A gap of 60 seconds or less, including a negative gap from a future timestamp, gives
        // "刚刚".
        if (timestampGap > 60) {
            return timestampGap / 60 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 获取指定格式的日期
     *
     * @param formatStr
     * @param dateStr
     * @return
     */
    public static Date getFormatDate(String formatStr, String dateStr) {
        // Unlike formatDate(String, String), an empty string or a parse failure returns null here.
        Date date = null;
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINA);
            try {
                date = sdf.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * 获取指定日期的前一天
     *
     * @param today
     * @return
     */
    public static Date yesterday(Date today) {
        // The Calendar normalizes the day-minus-one, so the 1st of a month rolls back to the last
        // day of the previous month, and the time of day is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        return calendar.getTime();
    }

}
