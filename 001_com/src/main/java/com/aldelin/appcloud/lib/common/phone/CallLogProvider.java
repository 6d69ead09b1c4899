package com.aldelin.appcloud.lib.common.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.aldelin.appcloud.lib.common.phone.call.CallEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CallLogProvider {

    /**
     * 60天的毫秒数
     */
    private static final long SIXTY_DAYS_MILLIS = 5184000000L;

    private static CallLogProvider INSTANCE;
    private Context mContext;

    private CallLogProvider(Context context) {
        mContext = context;
    }

    /**
     * The first non-null context is kept for the life of the process; contexts passed in later
     * calls are ignored.
     */
    public static synchronized CallLogProvider getInstance(Context context) {
        if (null != INSTANCE) {
            return INSTANCE;
        } else {
            if (null == context) {
                // Only the first call needs a context; after that a null context is accepted.
                throw new RuntimeException("Argument context can't be null");
            }
            INSTANCE = new CallLogProvider(context);
            return INSTANCE;
        }
    }

    /**
     * 查看最近30天内与该号码通话几次
     *
     * @return 次数
     */
    public int getCallTimes(String number) {
        if (number == null || number.length() == 0) {
            return 0;
        }
        int counter = 0;

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(
                CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE},
                CallLog.Calls.NUMBER + " = ?",
                new String[]{number},
                CallLog.Calls.DATE + " DESC");
        if (null != cursor) {
            while (cursor.moveToNext()) {
                long timeStamp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                long time = new Date().getTime();
                // Counts calls within 30 whole days either side of now; integer division floors,
                // so a call 30.9 days ago still counts.
                if ((int) (Math.abs(time - timeStamp) / (1000 * 60 * 60 * 24)) <= 30) {
                    counter++;
                }
            }

            cursor.close();
        }

        return counter;
    }

    /**
     * @param number
     * @return 返回终端通话记录中距现在最近的一次打电话的时间(“date”)
     */
    public String getLastCallTime(String number) {
        if (number == null || number.length() == 0) {
            // Returns the same "never called" text for an empty number as for a number with no
            // record.
            return "尚未通话";
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(new Date());
        String date = null;
        try {
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.DATE}, CallLog.Calls.NUMBER + " = ?",
                    new String[]{number}, CallLog.Calls.DATE + " DESC");
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    // The date column holds epoch milliseconds; reading it as a string lets the
                    // code fall back to date-format parsing below.
                    date = cursor.getString(0);
                }
                cursor.close();
            }
            if (null == date) {
                return "尚未通话";
            } else {
                long dateLong = 0;
                try {
                    dateLong = Long.parseLong(date);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    try{
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If both parses fail, dateLong stays 0 and the date is read as the epoch,
                        // which ends in the "一周前" branch.
                        dateLong = sdf.parse(date).getTime();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                Calendar cBefore = Calendar.getInstance();
                cBefore.setTimeInMillis(dateLong);
                //Today-day of year
                int dNow = mCalendar.get(Calendar.DAY_OF_YEAR);//本天
                int dBefore = cBefore.get(Calendar.DAY_OF_YEAR);//取天
                //Today-week of year
                int wNow = mCalendar.get(Calendar.WEEK_OF_YEAR);//本周
                int wBefore = cBefore.get(Calendar.WEEK_OF_YEAR);//取周
                if (dBefore == dNow) {
                    date = "今天";
                } else if (Math.abs(dNow - dBefore) == 1) {
                    date = "昨天";
                } else if (wNow == wBefore) {
                    date = "本周";
                } else if (Math.abs(wNow - wBefore) < 1 && Math.abs(wNow - wBefore) <= 0) {
                    date = "一周前";
                } else {
                    date = "一周前";

                }
            }
        } catch (Exception e) {
            // If an exception is thrown, the date string read so far is returned, or null if
            // nothing was read.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 检查该号码有没有system type = CallLog.Calls.OUTGOING_TYPE 指的是呼出电话的类别的未接或已接电话
     *
     * @param number 检查的号码
     * @return true 该号码已经拨打过电话记录, false 号码未拨打过电话
     */
    public boolean isExistOutCallLog(String number) {
        // The number is normalised before querying, so stored entries in another format, such as
        // with a +86 prefix, will not match.
        String s = PhoneNumberUtil.formatPhone(number);
        boolean exist;
        // A null projection fetches all columns; only the row count is used.
        Cursor cursor = mContext.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + "=? and " + CallLog.Calls.TYPE + "=?",
                new String[]{s, String.valueOf(CallLog.Calls.OUTGOING_TYPE)}, null);
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                exist = true;
            } else {
                exist = false;
            }
            cursor.close();
        } else {
            exist = false;
        }
        return exist;
    }

    /**
     * 删除该号码最近的一条通话记录
     *
     * @param number 号码
     * @return 删除的行数
     */
    public int deleteLastHookCallLog(String number) {
        // Removes only the newest record for this number, because rows are sorted by date
        // descending and only the first _id is deleted.
        if (number == null || number.length() == 0) {
            return 0;
        }
        int i = 0;
        try {
            ContentResolver cResolver = mContext.getContentResolver();
            String[] projection = new String[]{
                    CallLog.Calls._ID, // 0
            };

            String sortOrder = CallLog.Calls.DATE + " DESC";
            String[] selectionArgs = new String[]{number};

            String selection = CallLog.Calls.NUMBER + " = ? ";

            Cursor cursor = cResolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    // The _id is passed as a bound argument, so it is compared exactly rather than
                    // spliced into the SQL.
                    i = cResolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ? ", new String[]{String.valueOf(id)});
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 清空系统通话记录
     */
    public void clear() {
        // Null selection and args delete every row in the system call log.
        mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
    }

    /**
     * 删除来电的通话记录(包括未接，接入的)
     *
     * @param number
     * @return 删除的行数
     */
    public int deleteIncomeCallLogByNumber(String number) {
        final ContentResolver cr = mContext.getContentResolver();
        // Outgoing calls are excluded; unlike the other deletes, a null number is not checked
        // before the query.
        String where = "number = ?  AND (type = ? OR type = ?)";
        final String[] selectionArgs = {
                number,
                String.valueOf(CallLog.Calls.INCOMING_TYPE), String.valueOf(CallLog.Calls.MISSED_TYPE)};
        // 执行删除并返回影响的行数
        return cr.delete(CallLog.Calls.CONTENT_URI, where, selectionArgs);
    }

    /**
     * 获取本地通话记录
     *
     * @return
     */
    public List<CallEntity> getAll() {
        return getAll(null, false);
    }

    /**
     * 获取本地通话记录
     *
     * @return
     */
    public List<CallEntity> getAll(List<String> excludeList, boolean isShortNumber) {
        List<CallEntity> entities = new ArrayList<CallEntity>();

        String[] projection = new String[]{
                CallLog.Calls.NUMBER, // 0
                CallLog.Calls.DATE, // 1
                CallLog.Calls.TYPE,//2
                CallLog.Calls.DURATION
        };


        // Only the last 60 days are returned; SIXTY_DAYS_MILLIS equals 60 × 86,400,000 ms.
        String selection = CallLog.Calls.DATE + " > ? ";//date > ?    60天之前

        //date > ?	       60天(必选）
        String[] selectionArgs = new String[]{Long.valueOf(System.currentTimeMillis() - SIXTY_DAYS_MILLIS).toString()};

        String sortOrder = CallLog.Calls.DATE + " DESC";

        //query方法参数依次为：URI，字段名称，WHERE子句，参数值，排序

        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    // The number is normalised before the exclude check, so excludeList entries
                    // must already be in formatPhone form.
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    number = PhoneNumberUtil.formatPhone(number);
                    if (excludeList != null && excludeList.size() > 0) {
                        if (excludeList.contains(number)) {
                            continue;
                        }
                    }
                    // When isShortNumber is true, short numbers are dropped from the result rather
                    // than kept.
                    if (isShortNumber) {
                        if (PhoneNumberUtil.isShortNumber(number)) {
                            continue;
                        }
                    }
                    CallEntity entity = new CallEntity();
                    entity.number = number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return entities;
    }

    /**
     * 从当前的系统获取所有对应的number来电call log
     *
     * @param number   某个特定的号码
     * @return 也可能没有， 包含 来电响铃（接入，未接） type：1.2.3
     */
    public List<CallEntity> getIncomingCallLogByNumber(String number) {
        List<CallEntity> entities = new ArrayList<CallEntity>();


        String[] projection = new String[]{
                CallLog.Calls.NUMBER, // 0
                CallLog.Calls.DATE, // 1
                CallLog.Calls.TYPE,//2
                CallLog.Calls.DURATION
        };


        //date > ?	       60天(必选）
        //number = ?         （必选
        //type <> ?          除去type为2的
        String selection = CallLog.Calls.DATE + " > ? AND " + CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " <> ?";

        String[] selectionArgs = new String[]{
                Long.valueOf(System.currentTimeMillis() - SIXTY_DAYS_MILLIS).toString(),
                number,
                String.valueOf(CallLog.Calls.OUTGOING_TYPE) //<>2
        };


        String sortOrder = CallLog.Calls.DATE + " DESC";

        //query方法参数依次为：URI，字段名称，WHERE子句，参数值，排序
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            // The do-while runs once even on an empty cursor; the has flag keeps that first pass
            // from reading a row.
            boolean has = cursor.moveToFirst();
            do {
                if (has) {
                    String _number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    _number = PhoneNumberUtil.formatPhone(_number);
                    CallEntity entity = new CallEntity();
                    entity.number = _number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                }
            }
            while (cursor.moveToNext());
            cursor.close();
        }

        return entities;
    }


    /**
     * 获取本地通话记录
     *
     * @return
     */
    public List<CallEntity> getIncomingCallLog(List<String> excludeList, boolean isShortNumber) {
        List<CallEntity> entities = new ArrayList<CallEntity>();


        String[] projection = new String[]{
                CallLog.Calls.NUMBER, // 0
                CallLog.Calls.CACHED_NAME, // 1
                CallLog.Calls.DATE, // 2
                CallLog.Calls.TYPE,//3
                CallLog.Calls.DURATION
        };


        //date > ?	       60天之前(必选）
        //type <> ?          除去type为2的
        String selection = CallLog.Calls.DATE + " > ? AND " + CallLog.Calls.TYPE + " <> ?";

        String[] selectionArgs = new String[]{
                Long.valueOf(System.currentTimeMillis() - SIXTY_DAYS_MILLIS).toString(),
                String.valueOf(CallLog.Calls.OUTGOING_TYPE) //<>2
        };


        String sortOrder = CallLog.Calls.DATE + " DESC";
        //query方法参数依次为：URI，字段名称，WHERE子句，参数值，排序
        Cursor cursor = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
        // Same filtering as getAll, but also reads the cached NAME column and leaves out outgoing
        // calls.
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    String _number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    _number = PhoneNumberUtil.formatPhone(_number);
                    if (excludeList != null && excludeList.size() > 0) {
                        if (excludeList.contains(_number)) {
                            continue;
                        }
                    }
                    if (isShortNumber) {
                        if (PhoneNumberUtil.isShortNumber(_number)) {
                            continue;
                        }
                    }
                    CallEntity entity = new CallEntity();
                    entity.number = _number;
                    entity.type = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
                    entity.name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    entity.time = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
                    entity.duration = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
                    entities.add(entity);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }

        return entities;
    }

    /**
     * 插入一条虚拟的未接来电记录到系统通话记录表
     */
    public void insertCallLog(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.DURATION, 0);
        // A number that is not a phone number is stored as "-2" in place of the text.
        if (!PhoneNumberUtil.isNetCall(number)) {
            values.put(CallLog.Calls.NUMBER, number);
        } else {
            values.put(CallLog.Calls.NUMBER, "-2");
        }

        values.put(CallLog.Calls.DATE, date);
        // Always inserted as a missed call with zero duration.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);
        mContext.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }
}
