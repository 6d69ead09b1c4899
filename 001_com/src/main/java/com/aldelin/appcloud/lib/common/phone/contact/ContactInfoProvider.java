/*
 * Looks up and edits phone contacts through ContactsContract, using the application context held
 * by a lazily created shared instance. getContactNumbers and getContacts list phone rows, with
 * numbers normalized by PhoneNumberUtil.formatPhone. getContactName and isContact run the same
 * two-way match. Numbers that start with 0 and are 11 or 12 characters long go through a suffix
 * LIKE query; others are compared exactly against country-prefixed variants. Each candidate row is
 * then rechecked in Java. clear removes raw contacts, and formatNumber is a standalone string
 * helper.
 */
package com.aldelin.appcloud.lib.common.phone.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.aldelin.appcloud.lib.common.phone.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取联系人工具类
 */
public class ContactInfoProvider {
    /**
     * Built by the first getInstance call with a non-null context and returned by every later
     * call.
     */
    private static ContactInfoProvider instance;

    private Context mContext;

    private ContactInfoProvider(Context context) {
        // Keeps the application context, so the shared instance holds no reference to the caller's
        // Activity or Service.
        mContext = context.getApplicationContext();
    }

    public static ContactInfoProvider getInstance(Context context) {
        // A null context is rejected only while no instance exists; after that the argument is
        // ignored.
        if (instance == null && context == null) {
            throw new IllegalArgumentException("Argument context can't be null");
        }
        if (instance == null) {
            instance = new ContactInfoProvider(context);
        }
        return instance;
    }

    /**
     * 获取所有联系人的号码列表
     */
    public synchronized List<String> getContactNumbers() {
        // Gives one entry per phone data row, formatted, in provider order, so a number saved
        // under two contacts appears twice. Only SQLiteException is caught; a null cursor gives an
        // empty list.
        List<String> numbers = new ArrayList<String>();
        String[] selPhoneCols = {ContactsContract.CommonDataKinds.Phone.NUMBER};
        try {
            ContentResolver cr = mContext.getContentResolver();

            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    selPhoneCols, null, null, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    String num = cur.getString(0);
                    num = PhoneNumberUtil.formatPhone(num);
                    numbers.add(num);
                }
                cur.close();
            }

        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
        return numbers;
    }

    /**
     * 获取联系人列表
     */
    public synchronized List<ContactEntity> getContacts(List<String> excludeList) {
        String[] selPhoneCols = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        // The selection drops rows with a null or empty display name or number. Results come
        // sorted by the alternative sort key.
        String select = "((" + ContactsContract.Data.DISPLAY_NAME + " NOT NULL) AND ("
                + ContactsContract.Data.DISPLAY_NAME + " != '' ) AND ("
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " NOT NULL) AND ("
                + ContactsContract.CommonDataKinds.Phone.NUMBER + " != ''))";
        List<ContactEntity> list = new ArrayList<ContactEntity>();

        try {
            ContentResolver cr = mContext.getContentResolver();

            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    selPhoneCols, select, null, ContactsContract.Data.SORT_KEY_ALTERNATIVE);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String number = PhoneNumberUtil.formatPhone(cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        // Exclusion compares the formatPhone result, before the extra stripping
                        // applied to the stored number below.
                        if ((excludeList != null && excludeList.size() > 0 && excludeList
                                .contains(number))) {
                            Log.e("ContactInfo", number);
                            continue;
                        }
                        int nameFieldColumnIndex = cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        ContactEntity entity = new ContactEntity();
                        entity.name = cursor.getString(nameFieldColumnIndex);
                        // Example: a formatted "+86 123-4567" is stored as "1234567". formatNumber
                        // does the same except for the trim.
                        entity.number = number.trim().replace("+86", "").replaceAll(" ", "")
                                .replaceAll("-", "");
                        list.add(entity);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * 通过号码获取联系人名字
     */
    public String getContactName(String number) {
        // Same as getContactName(number, true): fixed labels are applied and an unmatched number
        // yields 陌生号码.
        return getContactName(number, true);
    }

    /**
     * 通过号码获取联系人名字
     */
    public String getContactName(String number, boolean returnCorpName) {
        // Null or empty input gives 未知号码. With returnCorpName, net calls and the listed service
        // numbers get fixed labels, checked on the raw argument before formatting. Otherwise the
        // result is the matching contact's display name. With no match, it is 陌生号码 when
        // returnCorpName is true and the formatted number when it is false.
        String ret = null;

        if (number == null || number.length() == 0) {
            ret = "未知号码";
        } else {
            if (returnCorpName) {
                if (PhoneNumberUtil.isNetCall(number)) {
                    return "私人号码";
                }

                if (("10086".equals(number) || "1008611".equals(number))) {
                    return "移动服务号码";
                } else if (("10010".equals(number) || "1001011".equals(number))) {
                    return "联通服务号码";
                } else if (("10000".equals(number) || "10001".equals(number))) {
                    return "电信服务号码";
                }
            }

            number = PhoneNumberUtil.formatPhone(number);

            Cursor cursor = null;

            // data4 is the column Phone.NORMALIZED_NUMBER uses for phone rows. It is read first,
            // and NUMBER is the fallback when it is null.
            String[] selPhoneCols = {
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    "data4"};

            // Numbers that start with 0 and are 11 or 12 characters long are found by suffix: the
            // first four characters are dropped, and LIKE '%rest' runs on NUMBER with parentheses,
            // spaces and hyphens removed. Example: "01012345678" searches '%2345678'.
            if (number.startsWith("0") && (number.length() == 11 || number.length() == 12)) {
                CharSequence tempNum = number.subSequence(4, number.length());
                cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selPhoneCols,
                        "LTRIM(RTRIM(REPLACE(REPLACE(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                                + ", ')', ''), '(', ''), ' ', ''), '-', ''))) LIKE ?", new String[]
                                {"%" + tempNum.toString()}, null
                );
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String num = cursor.getString(cursor.getColumnIndex("data4"));
                        if (num == null) {
                            num = cursor.getString(cursor.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        num = PhoneNumberUtil.formatPhone(num);
                        // Uses contains rather than equals, so a stored number without the leading
                        // digits still matches. Continuing the example, a row formatted as
                        // "12345678" passes because "01012345678" contains it.
                        if (number.contains(num)) {
                            ret = cursor.getString(cursor.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            break;
                        }
                    }
                }
            } else {
                // Otherwise NUMBER, with spaces and hyphens removed, must equal the input or the
                // input prefixed with +86, 086 or 0086. For example, "123" also finds a row stored
                // as "+86 123".
                cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selPhoneCols,
                        "LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                                + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                                + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                                + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                                + ", ' ', ''), '-', ''))) = ?",
                        new String[]{number, "+86" + number, "086" + number, "0086" + number}, null
                );

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String num = cursor.getString(cursor.getColumnIndex("data4"));
                        if (num == null) {
                            num = cursor.getString(cursor.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        num = PhoneNumberUtil.formatPhone(num);
                        // The Java recheck demands exact equality, so a row found through a
                        // prefixed variant counts only if formatPhone reduces it to the same
                        // string as the input.
                        if (number.equals(num)) {
                            ret = cursor.getString(cursor.getColumnIndex
                                    (ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            break;
                        }
                    }
                }
            }

            // The cursor is closed once here for both branches. No catch surrounds the queries, so
            // their exceptions reach the caller.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            // An empty display name is treated the same as no match.
            if (ret == null || ret.length() == 0) {
                if (returnCorpName) {
                    ret = "陌生号码";
                } else {
                    ret = number;
                }
            }
        }

        return ret;
    }

    /**
     * 通过号码判断此号码是否存在联系人里
     */
    public boolean isContact(String number) {
        // Uses the same two-branch match as getContactName without the special labels. It returns
        // true on the first row that passes the Java recheck, and false for empty input, a null
        // cursor or no passing row.
        boolean ret = false;

        if (number == null || number.length() == 0) {
            return ret;
        }

        number = PhoneNumberUtil.formatPhone(number);

        Cursor cursor = null;

        String[] selPhoneCols = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                "data4"};

        if (number.startsWith("0") && (number.length() == 11 || number.length() == 12)) {
            CharSequence tempNum = number.subSequence(4, number.length());
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selPhoneCols,
                    "LTRIM(RTRIM(REPLACE(REPLACE(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + ", ')', ''), '(', ''), ' ', ''), '-', ''))) LIKE ?", new String[]
                            {"%" + tempNum.toString()}, null
            );
            if (cursor == null) {
                return ret;
            }
            while (cursor.moveToNext()) {
                // Like getContactName, data4 is read first and the display number is the
                // fallback.
                String num = cursor.getString(cursor.getColumnIndex("data4"));
                if (num == null) {
                    num = cursor.getString(cursor.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                num = PhoneNumberUtil.formatPhone(num);
                if (number.contains(num)) {
                    ret = true;
                    break;
                }
            }
        } else {
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, selPhoneCols,
                    "LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + ", ' ', ''), '-', ''))) = ? or LTRIM(RTRIM(REPLACE(REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER
                            + ", ' ', ''), '-', ''))) = ?",
                    new String[]{number, "+86" + number, "086" + number, "0086" + number}, null
            );

            if (cursor == null) {
                return ret;
            }

            while (cursor.moveToNext()) {
                String num = cursor.getString(cursor.getColumnIndex("data4"));
                if (num == null) {
                    num = cursor.getString(cursor.getColumnIndex
                            (ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                num = PhoneNumberUtil.formatPhone(num);
                if (number.equals(num)) {
                    ret = true;
                    break;
                }
            }
        }

        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        return ret;
    }

    /**
     * 清空所有联系人记录
     */
    public void clear() {
        ContentResolver cr = mContext.getContentResolver();
        // caller_is_syncadapter=true makes the provider delete raw contacts outright instead of
        // marking them deleted for sync. "_id>0" selects every row with a positive id.
        Uri rowUri = Uri.parse(ContactsContract.RawContacts.CONTENT_URI.toString()
                + "?caller_is_syncadapter=true");
        cr.delete(rowUri, "_id>0", null);
    }

    /**
     * 格式化号码
     */
    public static String formatNumber(String origin) {
        // replace removes every "+86", and the two replaceAll patterns are plain characters.
        // Example: "+86 123-4567" becomes "1234567". origin must be non-null.
        return origin.replace("+86", "").replaceAll(" ", "").replaceAll("-", "");
    }

}
