/*
 * Converts between date strings, Date objects and epoch milliseconds using SimpleDateFormat
 * patterns, and computes time differences, calendar comparisons and retry delays. Most methods
 * build a fresh SimpleDateFormat on each call and turn null or unparseable input into a fallback
 * value ("", null, 0 or -1) after logging. dateTimeCompara is the exception: it lets
 * ParseException reach the caller. A single static yyyy-MM-dd HH:mm:ss formatter and a per-pattern
 * cache map are shared by getSimpleDateFormat, getSimpleDate and dateTimeCompara, so any change
 * made to a returned formatter is seen by every later caller. Calendar-based methods work in the
 * default time zone and locale.
 */
package com.aldelin.appcloud.lib.common.date;

import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Title:DateUtil
 * </p>
 *
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    public static final String PATTERN_YYYY_MM_DD = "yyyy-MM-dd";

    public static final String PATTERN_MM_DD = "MM-dd";

    public static final String PATTERN_HH_MM = "HH:mm";

    public static final String PATTERN_YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String PATTERN_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";

    /**
     * 标示返回值为秒。
     */
    public static final int TYPE_TIME_SECOND = 0;

    /**
     * 标示返回值为分钟。
     */
    public static final int TYPE_TIME_MINUTE = 1;

    /**
     * 标示返回值为小时。
     */
    public static final int TYPE_TIME_HOUR = 2;

    /**
     * 标示返回值为天。
     */
    public static final int TYPE_TIME_DAY = 3;

    /**
     * 日期格式化
     *
     * @param fPatt 当前格式
     * @param tPatt 需要格式化目标格式
     * @param input 需要被格式化日期字符串
     * @return 格式化结果；input为null时返回空串，解析失败时返回null
     */
    public static String format(String fPatt, String tPatt, String input) {
        String output = "";
        if (input == null) {
            return output;
        }
        DateFormat fFrmt = new SimpleDateFormat(fPatt);
        DateFormat tFrmt = new SimpleDateFormat(tPatt);
        output = null;
        try {
            // DateFormat.parse(String) may stop before the end of the text, so trailing characters
            // after a match are ignored rather than rejected.
            Date date = fFrmt.parse(input);
            output = tFrmt.format(date);
        } catch (ParseException e) {
            Logger.d(e.getMessage());
        }
        return output;
    }

    /**
     * Formats a Date with the given pattern; a null date gives the empty string, whereas a parse
     * failure in the three-argument overload gives null.
     */
    public static String format(Date date, String tPatt) {
        String output = "";
        if (date == null) {
            return output;
        }
        DateFormat tFrmt = new SimpleDateFormat(tPatt);
        output = tFrmt.format(date);
        return output;
    }

    /**
     * 日期转化
     *
     * @param input
     * @param fPatt
     * @return
     */
    public static Date parse(String input, String fPatt) {
        // Returns null both for null input and for text that does not match fPatt; the failure is
        // only logged at debug level.
        Date date = null;
        if (input == null) {
            return date;
        }
        DateFormat fFrmt = new SimpleDateFormat(fPatt);
        try {
            date = fFrmt.parse(input);
        } catch (ParseException e) {
            Logger.d(e.getMessage());
        }
        return date;
    }

    /**
     * 返回指定单位的指定时间差。
     *
     * @param begin  开始时间。
     * @param end    结束时间。
     * @param patt   参数的格式。
     * @param number 返回值的单位类型。
     * @return
     */
    public static long getTimeLength(String begin, String end, String patt,
                                     int number) {
        // Stays 0 when parsing fails, including a null begin or end, whose exception is caught by
        // the broad catch. It also stays 0 when number is not one of the TYPE_TIME_ constants.
        long ret = 0L;

        SimpleDateFormat df = new SimpleDateFormat(patt);
        try {
            Date d1 = df.parse(begin);
            Date d2 = df.parse(end);
            // The difference is end minus begin in milliseconds, so an end earlier than begin
            // gives a negative result.
            long diff = d2.getTime() - d1.getTime();
            // Each unit uses long integer division, truncating toward zero: a diff of 150000 ms
            // gives 150 for seconds, 2 for minutes and 0 for hours.
            switch (number) {
                case TYPE_TIME_SECOND:
                    ret = diff / 1000;
                    break;
                case TYPE_TIME_MINUTE:
                    ret = diff / (60 * 1000);
                    break;
                case TYPE_TIME_HOUR:
                    ret = diff / (60 * 60 * 1000);
                    break;
                case TYPE_TIME_DAY:
                    // 24*60*60*1000 = 86400000 fits in an int, so the divisor does not overflow
                    // before diff widens the division to long.
                    ret = diff / (24 * 60 * 60 * 1000);
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            Logger.d(e.getMessage());
        }

        return ret;
    }

    /**
     * 根据传入的int型的参数，获得对应的星期的汉字。
     *
     * @param value
     * @return
     */
    public static String getWeek(int value) {
        String ret = null;
        // The remainder keeps the sign of value, so a negative argument that is not a multiple of
        // 7 matches no case and null is returned.
        value %= 7;
        // The mapping follows Calendar.DAY_OF_WEEK numbering: 1 (Calendar.SUNDAY) gives Sunday,
        // and 7 (Calendar.SATURDAY) reduces to 0 and gives Saturday.
        switch (value) {
            case 0:
                ret = "星期六";
                break;
            case 1:
                ret = "星期日";
                break;
            case 2:
                ret = "星期一";
                break;
            case 3:
                ret = "星期二";
                break;
            case 4:
                ret = "星期三";
                break;
            case 5:
                ret = "星期四";
                break;
            case 6:
                ret = "星期五";
                break;

            default:
                break;
        }
        return ret;
    }

    /**
     * * 时间从此日期格式转换为 "小时"
     *
     * @param input
     * @return
     */
    public static int getHour(Date input) {
        int hour = 0;
        if (input == null) {
            return hour;
        }
        // Formatting the date loads it into the formatter's own Calendar, which is then read in
        // the default time zone; a null input returns 0, the same value as midnight.
        DateFormat frmt = new SimpleDateFormat();
        frmt.format(input);
        Calendar calendar = frmt.getCalendar();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour;
    }

    /**
     * * 时间从此日期格式转换为 "分钟"
     *
     * @param input
     * @return
     */
    public static int getMinInHour(Date input) {
        int min = 0;
        if (input == null) {
            return min;
        }
        DateFormat frmt = new SimpleDateFormat();
        // Same approach as getHour: format primes the formatter's Calendar, and MINUTE then gives
        // 0 to 59.
        frmt.format(input);
        Calendar cal = frmt.getCalendar();
        min = cal.get(Calendar.MINUTE);
        return min;
    }

    /**
     * * 时间在原有的时间上做加减运算
     *
     * @param input  日期
     * @param before 加减多少天，正数为之前；负数为之后
     * @param patt   输出日期的格式：yyyy年MM月dd日；yyyy-MM-dd
     * @return
     */
    public static String getDate(Date input, int before, String patt) {
        if (input == null) {
            return null;
        }

        // before counts days backwards: 1 gives the previous day and -1 the next day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(input);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so an out-of-range day rolls over: with day 1 and before
        // 1 the field becomes 0, which resolves to the last day of the previous month.
        cal.set(Calendar.DAY_OF_MONTH, day - before);
        String tday = new SimpleDateFormat(patt).format(cal.getTime());
        return tday;
    }

    /**
     * 判断两个时间是否为同一天
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(long time1, long time2) {
        boolean isSameDay = false;
        // Zero in either argument is treated as no time and yields false, even when both are zero.
        if (time1 != 0 && time2 != 0) {
            Date date1 = new Date(time1);
            Date date2 = new Date(time2);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            // Fields are compared in the default time zone, so two instants can fall on the same
            // local day yet on different days in UTC.
            if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                    && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
                    .get(Calendar.DAY_OF_MONTH)) {
                isSameDay = true;
            }
        }
        return isSameDay;
    }

    /**
     * 判断两个时间是否为同一个月
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameMonth(long time1, long time2) {
        boolean isSameMonth = false;
        // Same zero rule as isSameDay; only year and month are compared.
        if (time1 != 0 && time2 != 0) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(time1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(time2);
            if (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                    && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
                isSameMonth = true;
            }
        }
        return isSameMonth;
    }

    /**
     * 把“yyyy-MM-dd HH:mm:ss”格式的日期字符串装换为毫秒数
     *
     * @param date
     * @return
     */
    public static long parseDateToMillis(String date) {

        // The pattern uses HH, the 0–23 hour field, as used elsewhere in this class. A null
        // or non-matching input returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long milliSeconds = 0;

        try {
            milliSeconds = sdf.parse(date).getTime();
        } catch (ParseException e) {
            // 日期格式不符时返回0
        }

        return milliSeconds;
    }

    /**
     * 根据重试次数生成重试间隔时间，以毫秒为单位
     *
     * @param retryCount 重试次数
     * @param coeff      系数
     * @return
     */
    public static long getDelayTimeByRetryCount(int retryCount, long coeff) {
        // retryCount is clamped to 1..1000 and coeff to 2..10, so the raw delay ranges from 4 to
        // 20000 before the cap.
        if (retryCount < 1) {
            retryCount = 1;
        }
        if (retryCount >= 1000) {
            retryCount = 1000;
        }

        long retryDelay = 0;

        if (coeff < 2L) {
            coeff = 2L;
        } else if (coeff >= 10L) {
            coeff = 10L;
        }

        // Example: retryCount 3 and coeff 5 give 5 * 6 = 30. The cap is applied before the final
        // multiplication by 1000, so MAX_DELAY_TIME is in seconds and 30 is returned as 30000 ms.
        retryDelay = coeff * (retryCount * 2);

        if (retryDelay > GlobalConstant.MAX_DELAY_TIME) {
            retryDelay = GlobalConstant.MAX_DELAY_TIME;
        }

        return retryDelay * 1000;
    }

    /**
     * 日期字符串按照指定格式解析后再转换成字符串
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static String getDateAsString(String dateStr, String format) {
        // Text rejected by Utils.validateString returns "" without any parsing.
        if (!Utils.validateString(dateStr)) {
            return "";
        }
        Date date = null;
        try {
            // 将字符串转换为日期对象
            SimpleDateFormat sFormat = new SimpleDateFormat(format);
            date = sFormat.parse(dateStr);
        } catch (ParseException e) {
            // A parse failure also shows a short toast to the user, and date stays null so the
            // call below returns "".
            ToastUtils.showShortToast("String " + dateStr
                    + " can not be parsed to a Date with format " + format);
            Logger.d(e.getMessage());
        }
        // Parsing and re-formatting with the same pattern normalises the text; for example, a
        // single-digit month accepted by lenient parsing comes back zero-padded for MM.
        return getDateAsString(date, format);
    }

    /**
     * 日期对象按照指定格式转换成字符串
     *
     * @param date
     * @param format
     * @return
     */
    public static String getDateAsString(Date date, String format) {
        if (date == null) return "";
        SimpleDateFormat sFormat = new SimpleDateFormat(format);
        return sFormat.format(date);
    }

    /**
     * Shared default formatter, used by getSimpleDate and dateTimeCompara and handed out by
     * getSimpleDateFormat(), which returns this same instance.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat getSimpleDateFormat() {
        return simpleDateFormat;
    }

    /**
     * Cache of formatters keyed by pattern string. Each entry is created on first request and kept
     * for the life of the class, so each distinct pattern is compiled once.
     */
    private static Map<String, SimpleDateFormat> frmMap = new HashMap<String, SimpleDateFormat>();

    public static SimpleDateFormat getSimpleDateFormat(String formatString) {
        SimpleDateFormat mSimpleDateFormat;
        // A pattern that StringUtils.isEmpty reports as empty falls back to the shared default
        // formatter instead of being cached.
        if (StringUtils.isEmpty(formatString)) {
            mSimpleDateFormat = simpleDateFormat;
        } else {
            mSimpleDateFormat = frmMap.get(formatString);
            if (mSimpleDateFormat == null) {
                mSimpleDateFormat = new SimpleDateFormat(formatString);
                frmMap.put(formatString, mSimpleDateFormat);
            }
        }
        return mSimpleDateFormat;
    }

    public static String getSimpleDate(String formatString) {
        String newDate = getSimpleDateFormat(formatString).format(new Date());
        return newDate;
    }

    public static String getSimpleDate() {
        String newDate = getSimpleDateFormat().format(new Date());
        return newDate;
    }

    public static String getSimpleDate(Date date) {
        String newDate = getSimpleDateFormat().format(date);
        return newDate;
    }

    /**
     * Returns new_date minus old_date in milliseconds; a null argument throws inside the try and
     * the method returns 0.
     */
    public static long getIntervalTime(Date old_date, Date new_date) {
        long second = 0;
        try {
            second = new_date.getTime() - old_date.getTime();
        } catch (Exception e) {

        }

        return second;
    }

    public static int getIntervalDays(Date fDate, Date oDate) {
        if (null == fDate || null == oDate) {
            return -1;
        }
        // Division truncates: 36 hours apart gives 1, and an oDate earlier than fDate gives a
        // negative count; null arguments give -1.
        long intervalMilli = oDate.getTime() - fDate.getTime();
        return (int) (intervalMilli / (24 * 60 * 60 * 1000));
    }


    /**
     * String转date
     *
     * @param timeStr
     * @param parttem
     * @return Date
     */
    public static Date getDate(String timeStr, String parttem) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(parttem);
        try {
            // A ParseException is printed to standard error and null is returned.
            date = format.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    /**
     *时间对比
     *
     *
     */
    public static int dateTimeCompara(String oldTime, String newTime) throws ParseException {
        // Both strings must match the shared yyyy-MM-dd HH:mm:ss formatter; a ParseException
        // propagates to the caller.
        Date oldDate = simpleDateFormat.parse(oldTime);    //先把String类型转为Date类型
        Date newDate = simpleDateFormat.parse(newTime);
        // Returns 1, -1 or 0 as oldTime is later than, earlier than or equal to newTime, the same
        // sign convention as compareTo.
        if(oldDate.getTime()>newDate.getTime()){    //再比较两者的毫秒数
            return 1;
        }else if(oldDate.getTime()<newDate.getTime()){
            return -1;
        }
        return 0;
    }
}
