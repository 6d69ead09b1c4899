/*
 * Reads, inserts and deletes rows of the platform call log through a ContentResolver, using the
 * Context kept by one lazily created shared instance. Queries use
 * CallLog.Calls.DEFAULT_SORT_ORDER, newest first, so the first row of a cursor is the most recent
 * call. The list readers copy rows into CallEntity objects after passing each number through
 * PhoneNumberUtil.formatPhone, and exclusion lists are compared in that same form. Other methods
 * count a number's recent calls, turn its last call time into a relative label, check for an
 * outgoing call, or add and remove rows. Cursors are closed after reading, and the caller needs
 * the call-log permissions the provider enforces.
 */
package com.aldelin.appcloud.lib.common.phone.call;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.aldelin.appcloud.lib.common.phone.PhoneNumberUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 获取呼叫记录工具类
 */
public class CallInfoProvider {

    /**
     * The single shared instance, built by the first getInstance call with a non-null context and
     * returned by every later call.
     */
    private static CallInfoProvider INSTANCE;

    /**
     * Used only to obtain the ContentResolver; the Context passed on the first call is kept as
     * given.
     */
    private Context mContext;

    private CallInfoProvider(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so two concurrent first calls cannot each build an instance. Once INSTANCE
     * exists, the null check is never reached, so later calls may pass null and still get the
     * instance.
     */
    public synchronized static CallInfoProvider getInstance(Context context) {
        if (INSTANCE != null) {
            return INSTANCE;
        }
        if (context == null) {
            throw new RuntimeException("Argument context can't be null");
        }

        INSTANCE = new CallInfoProvider(context);
        return INSTANCE;
    }

    /**
     * 获取联系人最近30天通话次数
     */
    public int getCallTimes(String number) {
        // Counts rows whose NUMBER equals the argument exactly, with no formatPhone applied, and
        // whose date lies within 30 whole days of now; null or empty input gives 0 without a
        // query.
        int counter = 0;
        if (number == null || number.length() == 0) {
            return counter;
        }

        ContentResolver cr = mContext.getContentResolver();

        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE},
                CallLog.Calls.NUMBER + " = ?" + "", new String[]{number}, CallLog.Calls.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long timeStamp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                long time = new Date().getTime();
                // The difference is taken as an absolute value, so future-dated rows count too.
                // Integer division truncates: a call 30.9 days away gives 30 and is counted, while
                // one 31.0 days away gives 31 and is not.
                int nowtime = (int) (Math.abs(time - timeStamp) / 86400000);//转换成天
                if (nowtime <= 30) {
                    counter++;
                }
            }
            cursor.close();
        }
        return counter;
    }

    /**
     * 获取最后通话数据
     */
    public String getLastCallTime(String number) {
        // Returns 尚未通话 (not called yet) for empty input or no matching row; otherwise 今天 (today),
        // 昨天 (yesterday), 本周 (this week) or 一周前 (over a week ago), judged against the current
        // local time.
        String mDate;
        if (number == null || number.length() == 0) {
            return "尚未通话";
        } else {
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date());
            Cursor cursor = null;
            mDate = null;
            try {
                ContentResolver cr = mContext.getContentResolver();
                // Only DATE is projected, and the newest-first sort order means moveToFirst reads
                // the last call's timestamp.
                cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.DATE},
                        CallLog.Calls.NUMBER + " = ?" + "", new String[]{number}, CallLog.Calls.DEFAULT_SORT_ORDER);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The value is read as text and parsed below, first as epoch milliseconds
                        // and, if that fails, as a yyyy-MM-dd HH:mm:ss string.
                        mDate = cursor.getString(0);
                    }
                    cursor.close();
                }

                if (mDate == null) {
                    mDate = "尚未通话";
                } else {
                    long dateLong = 0;

                    try {
                        dateLong = Long.parseLong(mDate);
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();

                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // If both parses fail, dateLong stays 0, and the label is worked out
                            // for the epoch instant.
                            dateLong = sdf.parse(mDate).getTime();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    Calendar cBefore = Calendar.getInstance();
                    cBefore.setTimeInMillis(dateLong);
                    // Days and weeks are counted from the epoch in local time, so calls from
                    // other years are compared correctly.
                    int dNow = localDay(mCalendar);  //获得天数
                    int dBefore = localDay(cBefore);
                    // Epoch day 0 was a Thursday, so adding 12 minus the locale's first weekday
                    // moves the week boundaries onto that weekday. With Sunday (1) the formula is
                    // (d+11)/7: day 0 gives 1 and day 3, a Sunday, gives 2. With Monday (2) it is
                    // (d+10)/7: day 3 gives 1 and day 4 gives 2.
                    int wNow = (dNow + 12 - mCalendar.getFirstDayOfWeek()) / 7;//获得周
                    int wBefore = (dBefore + 12 - cBefore.getFirstDayOfWeek()) / 7;

                    // The tests run from narrowest to widest, so a call yesterday that falls in
                    // the same week reads 昨天 rather than 本周. A one-day gap in either direction
                    // counts as yesterday.
                    if (dBefore == dNow) { //1,计算2个日期相差的天数'
                        mDate = "今天";
                    } else if (Math.abs(dNow - dBefore) == 1) {
                        mDate = "昨天";
                    } else if (wNow == wBefore) { //2,计算两者的周数
                        mDate = "本周";
                    } else if (Math.abs(wNow - wBefore) < 1) {
                        if (Math.abs(wNow - wBefore) > 0) {
                            mDate = "本周";
                        } else {
                            mDate = "一周前";
                        }
                    } else {
                        mDate = "一周前";
                    }

                }
            } catch (Exception e) {
                // Any exception from the query or the label work is only logged, and mDate keeps
                // its last value: null if the query itself threw.
                e.printStackTrace();
            }

            return mDate;
        }
    }

    /**
     * Gives whole days since the epoch in the calendar's own zone. The zone and DST offsets are
     * added before dividing, and floor keeps instants before the epoch on negative days. Example
     * at UTC+8 (28,800,000 ms): 82,800,000 ms UTC becomes 111,600,000 local, which is 1.29 days,
     * so day 1, where UTC alone gives day 0.
     */
    private static int localDay(Calendar c) {
        long local = c.getTimeInMillis() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
        return (int) Math.floor(local / 86400000.0);
    }

    /**
     * 删除指定号码的来电及未接来电记录
     */
    public int deleteIncomeCallLogByNumber(String number) {
        ContentResolver cr = mContext.getContentResolver();
        // Selects incoming and missed rows whose NUMBER equals the argument exactly, so outgoing
        // rows survive. The return value is the row count the provider reports as deleted.
        String where = CallLog.Calls.NUMBER + " = ?  AND (" + CallLog.Calls.TYPE + " = ? OR " + CallLog.Calls.TYPE + " = ?)";
        String[] selectionArgs = new String[]{number, String.valueOf(CallLog.Calls.INCOMING_TYPE), String.valueOf(CallLog.Calls.MISSED_TYPE)};
        return cr.delete(CallLog.Calls.CONTENT_URI, where, selectionArgs);
    }

    /**
     * 获取所有的通话记录
     */
    public List<CallEntity> getAll() {
        // No exclusions and no short-number filtering, so every row in the log is returned.
        return getAll(null, false);
    }

    /**
     * 获取所有的通话记录(排除一些号码)
     */
    public List<CallEntity> getAll(List<String> excludeList, boolean isShortNumber) {
        List<CallEntity> entities = new ArrayList<CallEntity>();
        final String[] projection = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE,
                CallLog.Calls.DURATION
        };
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        // No selection: the whole log is read and filtering happens row by row in Java.
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    number = PhoneNumberUtil.formatPhone(number);
                    // Exclusion is tested on the formatted number, so excludeList must hold
                    // numbers in formatPhone's form. With isShortNumber true, numbers that
                    // PhoneNumberUtil.isShortNumber accepts are dropped as well.
                    if ((excludeList != null && excludeList.size() > 0 && excludeList.contains(number))
                            || (isShortNumber && PhoneNumberUtil.isShortNumber(number))) {
                        // Inside a do-while, continue jumps to the loop condition, so moveToNext
                        // still runs and a skipped row does not stop the loop.
                        continue;
                    }
                    // Only number, type, time and duration are filled; name and attribution stay
                    // null. List order follows the newest-first cursor.
                    CallEntity entity = new CallEntity();
                    entity.number = number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * 获取所有来电的通话记录
     */
    public List<CallEntity> getIncomingCallLogByNumber(String number) {
        List<CallEntity> entities = new ArrayList<CallEntity>();
        final String[] projection = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE,
                CallLog.Calls.DURATION
        };
        // The number is matched exactly as given, though each result is stored formatted. TYPE <>
        // OUTGOING keeps incoming, missed and every other non-outgoing type in the log.
        final String selection = CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " <> ?";
        final String[] selectionArgs = new String[]{number, String.valueOf(CallLog.Calls.OUTGOING_TYPE)};
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String _number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    _number = PhoneNumberUtil.formatPhone(_number);
                    CallEntity entity = new CallEntity();
                    entity.number = _number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * 获取所有来电（排除一些号码）
     */
    public List<CallEntity> getIncomingCallLog(List<String> excludeList, boolean isShortNumber) {
        // Same exclusion rules as getAll, limited to non-outgoing rows. It also copies
        // CACHED_NAME, the name the call log recorded with the call, which may be null.
        List<CallEntity> entities = new ArrayList<CallEntity>();
        final String[] projection = new String[]{
                CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME,
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE,
                CallLog.Calls.DURATION
        };
        final String selection = CallLog.Calls.TYPE + " <> ?";
        final String[] selectionArgs = new String[]{String.valueOf(CallLog.Calls.OUTGOING_TYPE)};
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
                selection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String _number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    _number = PhoneNumberUtil.formatPhone(_number);
                    if ((excludeList != null && excludeList.size() > 0 && excludeList.contains(_number))
                            || (isShortNumber && PhoneNumberUtil.isShortNumber(_number))) {
                        continue;
                    }
                    CallEntity entity = new CallEntity();
                    entity.number = _number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return entities;
    }

    /**
     * 删除指定号码最近的一条呼叫记录
     */
    public int deleteLastHookCallLog(String number) {
        // Returns 0 without a query for null or empty input. Any exception is only logged, and the
        // count reached so far is returned.
        int deleteCount = 0;
        Cursor callCursor = null;
        if (number == null || number.length() == 0) {
            return deleteCount;
        }

        try {
            ContentResolver cResolver = mContext.getContentResolver();
            String[] projection = new String[]{CallLog.Calls._ID};
            String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
            String[] selectionArgs = new String[]{number};
            String selection = CallLog.Calls.NUMBER + " = ? ";
            callCursor = cResolver.query(CallLog.Calls.CONTENT_URI, projection, selection,
                    selectionArgs, sortOrder);
            if (callCursor != null) {
                // 获取呼叫记录的id
                if (callCursor.moveToFirst()) {
                    // Newest-first ordering makes this the _id of the most recent call for the
                    // number, and deleting by _id removes only that row.
                    int id = callCursor.getInt(callCursor.getColumnIndex(CallLog.Calls._ID));
                    deleteCount = cResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID +
                            " = ? ", new String[]{String.valueOf(id)});
                }
                callCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteCount;
    }

    /**
     * 清空所有呼叫记录
     */
    public void clear() {
        ContentResolver cr = mContext.getContentResolver();
        // A null selection deletes every row in the call log, of all types and numbers.
        cr.delete(CallLog.Calls.CONTENT_URI, null, null);
    }

    /**
     * 是否存在外呼记录
     */
    public boolean isExistOutCallLog(String number) {
        boolean isExist;
        // Unlike the other lookups here, the argument is formatted before matching, so a row is
        // found only when its stored NUMBER equals formatPhone's output.
        String n = PhoneNumberUtil.formatPhone(number);
        // A null projection fetches all columns, but only the row count is used; a null cursor
        // yields false.
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "=?",
                new String[]{n, String.valueOf(CallLog.Calls.OUTGOING_TYPE)}, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isExist = true;
            } else {
                isExist = false;
            }
            cursor.close();
            return isExist;
        }
        return false;
    }

    /**
     * 插入一条呼叫记录
     */
    public void insertCallLog(String number, long date) {
        // Writes one missed-type row with zero duration at the given time, in epoch milliseconds;
        // the provider's insert result is not returned.
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.DURATION, 0);   // 插入call log的通话时长
        // 网络电话的号码记为-2
        if (!PhoneNumberUtil.isNetCall(number)) {
            values.put(CallLog.Calls.NUMBER, number); // 插入call log号码
        } else {
            values.put(CallLog.Calls.NUMBER, "-2");
        }
        values.put(CallLog.Calls.DATE, date);    // 插入call log拨打时间
        values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);     // 插入call log type 为未接来电
        mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

}
