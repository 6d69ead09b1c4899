/*
 * Provides date arithmetic for the calendar screens and a background task that sends pending memo
 * changes to the server. Months are returned as 1 to 12, and days of the week as 0 to 6 with
 * Sunday as 0, by shifting java.util.Calendar's own numbering. Several static fields are computed
 * once when the class loads: the weekday names come from resources, and today's year, month and
 * day are fixed at that moment. The History list is the shared queue for syncing: SyncMemoTask
 * takes a snapshot of it, clears it, and passes the snapshot to RemoteWorkMemo's add and delete
 * requests.
 */
package com.aldelin.mobile.library.helper;

import android.os.AsyncTask;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.RemoteWorkMemo;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarHelper {
    /**
     * Pending sync entries. SyncMemoTask copies and clears this list off the UI thread while
     * holding its lock. Entries added while a sync is running are kept for the next sync.
     */
    public final static ArrayList<NameValueObject<Integer, Object>> History = new ArrayList<NameValueObject<Integer, Object>>();
    public final static int ADD = 0;
    public final static int DELETE = 1;

    public final static int FIRST_DAY_OF_WEEK = 0;
    /**
     * Read from resources during class initialization, so the host context must be available
     * before this class is first touched.
     */
    public final static String[] THE_DAY_OF_WEEK = Utils.getHostContext().getResources().getStringArray(
            R.array.calendar_day_of_week);
    public static final String DAY_OF_MONTH = "day_of_month";
    public static final String DAY_OF_WEEK = "day_of_week";
    public static final String NAME_OF_DAY_IN_WEEK = "name_of_day_in_week";

    /**
     * These three values are taken once at class load and do not change when the app runs past
     * midnight. THIS_MONTH is already shifted to 1 to 12.
     */
    public static final int THIS_MONTH = getTodayInformation(Calendar.MONTH);
    public static final int THIS_DAY = getTodayInformation(Calendar.DAY_OF_MONTH);
    public static final int THIS_YEAR = getTodayInformation(Calendar.YEAR);

    /**
     * Each call builds a new formatter, so no formatter state is shared between threads. The
     * result uses the default time zone.
     */
    public static String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    /* return example:
	 * {"day_of_month" : 31, "day_of_week" : 6}
	 * */
    public static HashMap<String, Integer> getSpecificalDateInformation(int specificalYear, int specificalMonth,
                                                                        int specificalDate) {
        if (specificalMonth < 1 || specificalMonth > 12) {
            throw new RuntimeException("Month must between 1 and 12");
        }
        HashMap<String, Integer> resultMap = new HashMap<String, Integer>();
        Calendar mCalendar = Calendar.getInstance();
        // Calendar months start at 0, hence the minus one. Calendar is lenient by default, so a
        // day past the month's end rolls into the next month and shifts both results.
        mCalendar.set(specificalYear, specificalMonth - 1, specificalDate);
        // DAY_OF_MONTH in the result holds the length of the month, e.g. 30 or 31, not the day
        // that was passed in.
        int daysOfSpecifiedMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar numbers Sunday as 1, so subtracting 1 gives 0 for Sunday through 6 for
        // Saturday.
        int weekDayOfSpecifiedMonth = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        resultMap.put(DAY_OF_MONTH, daysOfSpecifiedMonth);
        resultMap.put(DAY_OF_WEEK, weekDayOfSpecifiedMonth);
        return resultMap;
    }

    /**
     * MONTH becomes 1 to 12 and DAY_OF_WEEK becomes 0 to 6 (Sunday 0). Every other field is
     * returned as Calendar reports it.
     */
    public static int getTodayInformation(int dateType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        int information = cal.get(dateType);
        if (dateType == Calendar.MONTH) {
            information += 1;
        } else if (dateType == Calendar.DAY_OF_WEEK) {
            information -= 1;
        }
        return information;
    }

    /**
     * day>0?未来日:历史日
     */
    public static int getOffsetDateInformation(int day, int dateType) {
        // Adding to DAY_OF_YEAR rolls across month and year boundaries. For example, -1 on the
        // first of a month gives the last day of the previous month, with MONTH reported as 1 to
        // 12.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, day);
        int information = cal.get(dateType);
        if (dateType == Calendar.MONTH) {
            information += 1;
        } else if (dateType == Calendar.DAY_OF_WEEK) {
            information -= 1;
        }
        return information;
    }
    /**
     * Each call starts a new task. Each task sends its own copy of the History entries.
     */
    public static void scheduleSycnMemo() {
        // AsyncTask.execute must be called from the main thread.
        new SyncMemoTask().execute();
    }

    static class SyncMemoTask extends AsyncTask<String, String, String> {
        /**
         * A body of exactly "true" shows the success toast only when identify is 1 or 2, and other
         * identify values show nothing. Any other body, or an error response, shows the failure
         * toast.
         */
        HttpExecutor.Callback mCallback = new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(String responseJson, int identify) {
                if (responseJson.equals("true")) {
                    if (identify == 1 || identify == 2) {
                        ToastUtils.showShortToast(R.string.calendar_sync_success);
                    }
                } else {
                    ToastUtils.showShortToast(R.string.calendar_sync_failed);
                }
            }

            @Override
            public void onErrorResponseAccept(String resultJSON, int identify) {
                ToastUtils.showShortToast(R.string.calendar_sync_failed);
            }
        };

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValueObject<Integer, Object>> pending;
            // The snapshot only holds if every piece of code that adds to History also
            // synchronizes on it.
            synchronized (History) {
                pending = new ArrayList<NameValueObject<Integer, Object>>(History);
                History.clear();
            }
            // The two target areas get the addMemorandum request, and every other area gets the
            // JSON variant. Both receive the same snapshot.
            if (PublishArea.isTargetArea(PublishArea.ZheJiang, PublishArea.GuangXi)) {
                new RemoteWorkMemo().addMemorandum(mCallback, pending);
            } else {
                new RemoteWorkMemo().addMemorandumWithJSON(mCallback, pending);
            }
            // Runs after the add call. History was already cleared above, whether or not either
            // request succeeds.
            new RemoteWorkMemo().deleteMemorandum(mCallback, pending);
            return null;
        }
    }

    public static String getOffsetDate(int dayOffset) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The 24L makes the product long. At 30 days the offset is 2,592,000,000 ms, which is
        // above the int limit of 2,147,483,647.
        Date date = new Date(System.currentTimeMillis() + dayOffset * 24L * 60 * 60 * 1000);
        return formatter.format(date);
    }

    /**
     * Moves a year/month pair by searchDropDirection months and returns {year, month}. normalDate
     * is the year and currentMonth is 1 to 12. For example, month 3 moved by -5 gives month 10 of
     * the previous year, and month 11 moved by 14 gives month 1 two years later.
     */
    public final static int[] calculateDate(int searchDropDirection, int normalDate, int currentMonth) {

        // Java's % and / truncate toward zero, so a negative offset gives a negative remainder and
        // quotient, e.g. -14 gives extraMonth -2 and extraYear -1.
        int extraMonth = searchDropDirection % 12;
        int extraYear = searchDropDirection / 12;
        int yearThatSearchedResultIn, monthSearchedResultIn;
        if (extraMonth < 0) {
            // The check uses >= because the month cannot reach 0. Month 2 moved by -2 becomes 12
            // of the previous year.
            if (-extraMonth >= currentMonth) {
                monthSearchedResultIn = currentMonth + (extraMonth + 12);
                yearThatSearchedResultIn = normalDate + (extraYear - 1);
            } else {
                monthSearchedResultIn = currentMonth + extraMonth;
                yearThatSearchedResultIn = normalDate + extraYear;
            }
        } else {
            // Going past 12 wraps into the next year, e.g. month 11 plus 2 gives month 1 with one
            // more year.
            if (currentMonth + extraMonth > 12) {
                monthSearchedResultIn = currentMonth + (extraMonth - 12);
                yearThatSearchedResultIn = normalDate + (extraYear + 1);
            } else {
                monthSearchedResultIn = currentMonth + extraMonth;
                yearThatSearchedResultIn = normalDate + extraYear;
            }
        }
        return new int[]{yearThatSearchedResultIn, monthSearchedResultIn};
    }

}
