/*
 * Typed accessors over UserPreferences for app-level keys: forced-update and category ids, refresh
 * markers for dictionary data, a property update stamp, the new-message count and an APN reminder
 * flag. Dates are stored as yyyy-MM-dd strings from DateUtil.getSimpleDate. They are compared
 * either by equality with today or by the day interval.
 */
package com.aldelin.mobile.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.mobile.library.preference.UserPreferences;

import java.util.Date;

public class MyPreferences extends UserPreferences {

    private static final String TAG = "MyPreferences";

    public MyPreferences(Context context) {
        super(context);
    }

    public static final String KEY_update_id_compulsion = "update_id_compulsion";
    public static final String KEY_update_categoryId = "KEY_update_categoryId";
    public static final String KEY_PROPERTYMAP_UPDATETIME = "key_propertymap_updatetime";
    public static final String KEY_NEW_MESSAGE_NUM = "Key_new_message_num";
    public static final String KEY_Property_UpdateTime = "KEY_Property_UpdateTime";
    public static final String KEY_REMIND_APN_WITH_EXIT = "key_remind_apn_with_exit";


    @Override
    protected String getPreferencesName() {
        return null;
    }

    public Integer getUpdateCompulsionId() {
        // Returns -1 when no id was ever stored; the category id getter follows the same rule.
        return readInt(KEY_update_id_compulsion, -1);
    }

    public void setUpdateCompulsionId(Integer id) {
        // Unboxing means a null id throws NullPointerException before anything is written.
        writePreferences(KEY_update_id_compulsion, id.intValue());
    }

    public Integer getUpdateCategoryId() {
        return readInt(KEY_update_categoryId, -1);
    }

    public void setUpdateCategoryId(Integer id) {
        writePreferences(KEY_update_categoryId, id.intValue());
    }


    /*判断是否需要更新字典数据*/
    public boolean needUpdatePropertyMap() {
        String time = readString(KEY_PROPERTYMAP_UPDATETIME, null);
        // True when nothing is stored or the stored day differs from today, so a caller that
        // records the time after updating refreshes at most once per calendar day.
        return time == null || !time.equals(DateUtil.getSimpleDate("yyyy-MM-dd"));
    }

    public void setUpdatePropertyMapTime() {
        writePreferences(KEY_PROPERTYMAP_UPDATETIME, DateUtil.getSimpleDate("yyyy-MM-dd"));
    }

    public void cleanUpdatePropertyMapTime() {
        SharedPreferences.Editor editor = getPreferencesEdit();
        editor.remove(KEY_PROPERTYMAP_UPDATETIME);
        // commit writes synchronously, so the key is gone before the toast shows.
        editor.commit();
        ToastUtils.showShortToast("清除成功");
    }

    public void setNewMessageNum(int newMessageNum) {
        writePreferences(KEY_NEW_MESSAGE_NUM, newMessageNum);
    }

    public int getNewMessageNum() {
        return readInt(KEY_NEW_MESSAGE_NUM, 0);
    }

    /**
     * 记录产证更新时间
     *
     * @param newTime
     */
    public void setPropertysUpdateTime(String newTime) {
        writePreferences(KEY_Property_UpdateTime, newTime);
    }

    public boolean needUpdatePropertys(String newTime) {
        // A null or empty newTime always reports an update as needed; otherwise the stamp counts
        // as current only when it equals the stored one, and a fixed fallback stands in when
        // nothing is stored.
        boolean isNeed = true;
        if (!TextUtils.isEmpty(newTime)) {
            String oldTime = readString(KEY_Property_UpdateTime, "1999-01-01");

            isNeed = !newTime.equals(oldTime);
        }
        return isNeed;
    }

    /**
     * False only when the given key holds a date fewer than 30 days before today; a value stored
     * 29 days ago gives false, one stored 30 days ago gives true, and an empty key always gives
     * true.
     */
    public boolean needUpdatePropertyMap(String KEY) {
        boolean result = true;
        String time = null;
        if (!TextUtils.isEmpty(KEY)) {
            time = readString(KEY, null);
        }
        if (time != null) {
            Date dateCurrentTime = DateUtil.getDate(DateUtil.getSimpleDate("yyyy-MM-dd"), "yyyy-MM-dd");//当前时间
            Date dateOldTime = DateUtil.getDate(time, "yyyy-MM-dd");//上次更新的时间
            if (DateUtil.getIntervalDays(dateOldTime, dateCurrentTime) < 30) {
                result = false;
            }
        }
        return result;
    }

    public void setUpdatePropertyMapTime(String KEY) {
        // An empty key writes nothing, so needUpdatePropertyMap with that key keeps returning
        // true.
        if (!TextUtils.isEmpty(KEY)) {
            writePreferences(KEY, DateUtil.getSimpleDate("yyyy-MM-dd"));
        }

    }

    /**
     * Whether leaving the app offers to switch the APN; true until the user chose "不再提示".
     */
    public boolean needRemindApnWithExit() {
        // A missing key reads as 1, so the reminder stays on until setNotNeedRemindApnWithExit
        // writes 0; any stored value other than 1 counts as off.
        return readInt(KEY_REMIND_APN_WITH_EXIT, 1) == 1;
    }

    public void setNotNeedRemindApnWithExit() {
        writePreferences(KEY_REMIND_APN_WITH_EXIT, 0);
    }
}
