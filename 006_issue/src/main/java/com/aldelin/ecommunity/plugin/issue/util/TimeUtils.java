/*
 * Computes the first and last day of the current week, month or year and formats both with the
 * caller's pattern. getHeadEndDate picks the range by type; the week case uses getThisWeekMonday,
 * which getSunday reuses by adding six days.
 */
package com.aldelin.ecommunity.plugin.issue.util;

import com.aldelin.appcloud.lib.common.date.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * 根据类型返回开始值与结束值
     *
     * @param type       年 月 周
     * @param dateFormat 要返回结果的类型
     * @return 开始值与结束值
     */
    public static String[] getHeadEndDate(int type, String dateFormat) {

        // Type 1 is this week, Monday to Sunday; type 2 is this month; type 4 is the whole of this
        // year. Any other type gives null.
        if (type == 1) {
            // Both ends come from this one Date, so they describe the same week.
            Date date = new Date();
            String startDate = DateUtil.getDateAsString(getThisWeekMonday(date), dateFormat);
            String endDate = DateUtil.getDateAsString(getSunday(date), dateFormat);
            return new String[]{startDate, endDate};
        } else if (type == 2) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            String startDate = DateUtil.getDateAsString(calendar.getTime(), dateFormat);

            // roll changes only the day field without carrying into the month, so day 1 moved back
            // by one wraps to the last day, e.g. day 30 in a 30-day month; the year case wraps to
            // day 365 or 366 the same way.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            String endDate = DateUtil.getDateAsString(calendar.getTime(), dateFormat);
            return new String[]{startDate, endDate};
        } else if (type == 4) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_YEAR, 1);

            String startDate = DateUtil.getDateAsString(calendar.getTime(), dateFormat);

            calendar.roll(Calendar.DAY_OF_YEAR, -1);
            String endDate = DateUtil.getDateAsString(calendar.getTime(), dateFormat);
            return new String[]{startDate, endDate};
        }
        return null;
    }

    private static Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Sunday is DAY_OF_WEEK 1, so without this step the sum below would give 2 - 1 = +1 and
        // land on the next Monday.
        if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
            cal.add(Calendar.DATE, -1);
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        // Adds MONDAY (2) minus the weekday: a Wednesday (4) moves -2 days and a Sunday shifted to
        // Saturday (7) moves -5, both reaching that week's Monday.
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day_of_week);
        return cal.getTime();
    }

    private static Date getSunday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getThisWeekMonday(date));
        cal.add(Calendar.DATE, 6);
        return cal.getTime();
    }


}
