/*
 * Stores and reads calendar events in the local calendar_event table through DatabaseManager.
 * Reads are limited to the user from DataCache.LoginUser and pass their values as bound arguments.
 * Writes build SQL text in which every value is a quoted string literal, after escapeSql doubles
 * its quotes. Adding an event takes two steps: insertEvent computes the next event_id from the
 * table maximum, records it in eventIdInSqlWhenAdd, and hands it to insertEventWithID. Dates are
 * handled as dash-separated text, such as the yyyy-MM-dd form returned by
 * CalendarHelper.getCurrentDate.
 */
package com.aldelin.mobile.library.helper;

import android.database.Cursor;

import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.dao.DatabaseManager;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarDBHelper {

    /**
     * Id given to the row by the most recent insertEvent call. It is shared and static, and each
     * add overwrites it, so a caller must read it right after its own insertEvent to learn the new
     * row's id.
     */
    public static int eventIdInSqlWhenAdd;

    /**
     * Returns null when no user is logged in, and otherwise a list that may be empty. Each
     * distinct start_date of the user's events that contains "year-MM" is returned once.
     */
    public static ArrayList<String> getEventStartDatesOfThisMonth(int year, int month) {
        if (DataCache.LoginUser.getCurrentUser() == null) return null;
        ArrayList<String> resultList = new ArrayList<String>();
        String strMonth = String.valueOf(month);
        // Pads one-digit months so the pattern matches the two-digit month field, e.g. month 3
        // becomes "03" and the pattern ends in "-03". Without the pad, "-3" would miss those rows.
        if (strMonth.length() == 1)
            strMonth = "0" + strMonth;
        String specialMonthPram = String.valueOf(year) + "-" + strMonth;
        String userID = String.valueOf(DataCache.LoginUser.getCurrentUser().getId());
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT DISTINCT start_date");
        sql.append(" FROM calendar_event");
        // Both parts of the pattern are ints, so they are written into the SQL text directly. The
        // % on each side lets the match fall anywhere in start_date. Only the user id is bound.
        sql.append(" WHERE start_date LIKE '%");
        sql.append(specialMonthPram);
        sql.append("%' AND user_id=?");
        Cursor cursor = DatabaseManager.from(Utils.getHostContext()).queryData(sql.toString(), userID);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String date = cursor.getString(0);
                if (date != null) {
                    resultList.add(date);
                }
            }
            cursor.close();
        }
        return resultList;
    }

    /**
     * Requires a logged-in user, because insertEventWithID reads the current user's id with no
     * null check.
     */
    public static boolean insertEvent(String startDate, String startTime, String endDate,
                                      String endTime, String memo) {
        eventIdInSqlWhenAdd = getIncreasedID();
        return insertEventWithID(eventIdInSqlWhenAdd + "", startDate, startTime, endDate, endTime,
                memo);
    }

    /**
     * MAX covers the rows of every user, not just the current one, so the new id is one above the
     * largest id in the whole table. The result is 0 only when the cursor is null or has no row.
     */
    private static int getIncreasedID() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT MAX(event_id)");
        sql.append(" FROM calendar_event ");
        Cursor cursor = DatabaseManager.from(Utils.getHostContext()).queryData(sql.toString());
        if (cursor != null && cursor.moveToFirst()) {
            return cursor.getInt(0) + 1;
        }
        return 0;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * All seven values, including the numeric ids, are inserted as quoted text. A null value
     * passes through escapeSql unchanged and is appended as the characters null inside the quotes.
     */
    public static boolean insertEventWithID(String eventIDInSql, String startDate, String startTime,
                                            String endDate, String endTime, String memo) {
        String loginUserID = String.valueOf(DataCache.LoginUser.getCurrentUser().getId());
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO calendar_event");
        sql.append(" (event_id, user_id, start_date, start_time, end_date, end_time, event_content) VALUES ('");
        sql.append(escapeSql(eventIDInSql));
        sql.append("', '");
        sql.append(escapeSql(loginUserID));
        sql.append("', '");
        sql.append(escapeSql(startDate));
        sql.append("', '");
        sql.append(escapeSql(startTime));
        sql.append("', '");
        sql.append(escapeSql(endDate));
        sql.append("', '");
        sql.append(escapeSql(endTime));
        sql.append("', '");
        sql.append(escapeSql(memo));
        sql.append("')");
        return DatabaseManager.from(Utils.getHostContext()).execSql(sql.toString());
    }

    /**
     * Rows are matched by event_id alone, with no user filter, so the call changes whichever row
     * holds that id.
     */
    public static boolean updateEvent(String eventNum, String startDate, String startTime,
                                      String endDate, String endTime, String memo) {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE calendar_event");
        sql.append(" SET start_date='");
        sql.append(escapeSql(startDate));
        sql.append("', start_time='");
        sql.append(escapeSql(startTime));
        sql.append("', end_date='");
        sql.append(escapeSql(endDate));
        sql.append("', end_time='");
        sql.append(escapeSql(endTime));
        sql.append("', event_content='");
        sql.append(escapeSql(memo));
        sql.append("' WHERE event_id='");
        sql.append(escapeSql(eventNum));
        sql.append("'");
        return DatabaseManager.from(Utils.getHostContext()).execSql(sql.toString());
    }

    /**
     * Returns true when at least one row has the given event_id, and false when the cursor is null
     * or empty.
     */
    public static boolean isMemoExist(String memoID) {
        String sql = "select event_id from calendar_event where event_id=?";
        Cursor cursor = DatabaseManager.from(Utils.getHostContext()).queryData(sql, memoID);
        if (cursor == null || cursor.getCount() == 0)
            return false;

        return true;
    }

    /**
     * Removes the rows of every user. The table itself stays in place.
     */
    public static boolean clearSchema() {
        String sql = "delete from calendar_event";
        return DatabaseManager.from(Utils.getHostContext()).execSql(sql);
    }

    /**
     * Returns a map from event_id to a pair of display strings (start, end) plus the memo text. It
     * returns null when no user is logged in or the cursor is null. specificalDay is bound to LIKE
     * with no wildcard added, so the match is exact unless the caller includes % or _.
     */
    public static final HashMap<String, NameValueObject<NameValuePair, String>> getEventsDetail(
            String specificalDay) {
        if (DataCache.LoginUser.getCurrentUser() == null) return null;
        String userID = String.valueOf(DataCache.LoginUser.getCurrentUser().getId());
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT * FROM calendar_event WHERE start_date LIKE ? AND user_id=?");
        Cursor cursor = DatabaseManager.from(Utils.getHostContext()).queryData(sql.toString(), specificalDay,
                userID);

        HashMap<String, NameValueObject<NameValuePair, String>> resultMap = null;
        if (cursor != null) {
            // The row count only sizes the map. A repeated event_id would overwrite the earlier
            // entry.
            resultMap = new HashMap<String, NameValueObject<NameValuePair, String>>(cursor.getCount());
            while (cursor.moveToNext()) {
                String unitDay = Utils.getHostContext().getString(R.string.calendar_unit_day);
                // The display string is month, the month-unit string, day, the day-unit string,
                // then the stored start_time. For a start_date whose month and day fields are "05"
                // and "07", it starts with "05", the month unit, "07", the day unit.
                String startDate = formatDate(cursor.getString(cursor.getColumnIndex("start_date")))
                        + unitDay + cursor.getString(cursor.getColumnIndex("start_time"));
                String endDate = formatDate(cursor.getString(cursor.getColumnIndex("end_date")))
                        + unitDay + cursor.getString(cursor.getColumnIndex("end_time"));
                NameValuePair NameValuePair = new NameValuePair(startDate, endDate);
                String memo = cursor.getString(cursor.getColumnIndex("event_content"));
                NameValueObject<NameValuePair, String> entity = new NameValueObject<NameValuePair, String>(
                        NameValuePair, memo);
                String eventNum = cursor.getString(cursor.getColumnIndex("event_id"));
                resultMap.put(eventNum, entity);
            }
            cursor.close();
        }
        return resultMap;
    }

    /**
     * Expects at least three dash-separated fields and drops the first one (the year). Input with
     * fewer fields throws ArrayIndexOutOfBoundsException.
     */
    private static String formatDate(String sqlData) {
        String[] dates = sqlData.split("-");
        return dates[1] + Utils.getHostContext().getString(R.string.calendar_unit_month) + dates[2];
    }

    /**
     * Counts the current user's events whose start_date matches today's yyyy-MM-dd string. It
     * returns 0 when the cursor is null, and it needs a logged-in user, since the user id is read
     * without a null check.
     */
    public static int getTodayEventsCount() {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT event_id FROM calendar_event WHERE start_date LIKE ? AND user_id=?");
        String[] selectionArgs = {CalendarHelper.getCurrentDate(), DataCache.LoginUser.getCurrentUser().getId() + ""};
        Cursor cursor = DatabaseManager.from(Utils.getHostContext()).queryData(sql.toString(), selectionArgs);
        int eventsCount = 0;
        if (cursor != null)
            eventsCount = cursor.getCount();
        return eventsCount;
    }

    /**
     * The row is matched by event_id alone, whichever user owns it.
     */
    public static boolean deleteEvent(String eventID) {
        StringBuffer sql = new StringBuffer();
        sql.append("DELETE FROM calendar_event WHERE event_id='");
        sql.append(escapeSql(eventID));
        sql.append("'");
        return DatabaseManager.from(Utils.getHostContext()).execSql(sql.toString());
    }
}
