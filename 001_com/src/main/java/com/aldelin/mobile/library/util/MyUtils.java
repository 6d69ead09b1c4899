/*
 * Static helpers for an Android app: parsing an ID number into a birth date and an age, name,
 * phone and text validators that show a toast when they reject input, a string-to-map parser,
 * preference and resource lookups, keyboard hiding, cache file naming and great-circle distance.
 * There is no instance state, and the only static fields are the compiled filename pattern and the
 * earth radius constant. Several helpers get resources through the host context or the global
 * application instance rather than a passed context, so those must be set up before they are
 * called.
 */
package com.aldelin.mobile.library.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyUtils {

    /**
     * Character class of the nine characters \ / : * ? " < > |, which filenameFilter deletes so
     * that a URL can serve as a single file name.
     */
    private static Pattern FilePattern = Pattern.compile("[\\\\/:*?\"<>|]");

    /**
     * Builds and shows a progress dialog with one message drawn at random from the progressMessage
     * array; the builder, layout and strings all come from the host context, and the shown Dialog
     * is returned so the caller can dismiss it.
     */
    public static Dialog showProgressDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getHostContext());
        String[] messages =
                Utils.getHostContext().getResources().getStringArray(R.array.progressMessage);
        View progressView =
                LayoutInflater.from(Utils.getHostContext()).inflate(R.layout.dialog_progress, null);
        TextView progressMessage =
                ((TextView) progressView.findViewById(R.id.progress_message));
        // nextInt(length) yields an index from 0 to length-1, so every message in the array is
        // equally likely.
        progressMessage.setText(messages[new Random().nextInt(messages.length)]);
        builder.setView(progressView);
        return builder.show();
    }

    /**
     * Takes an ID number, not a date: the birthday is extracted as yyyy-MM-dd and compared field
     * by field with today's date from DateUtil. Age is the year difference, less one if this
     * year's birthday has not yet come; e.g. birth month 5 day 20 against today's month 5 day 19
     * gives equal months and a day difference of -1, so one is subtracted.
     */
    public static int getAge(String date) {
        String dateTemp = getBirthdayFromIDCard(date);
        String[] date_p = dateTemp.split("-");
        String[] times = DateUtil.getSimpleDate("yyyy-MM-dd").split("-");
        int age = Integer.valueOf(times[0]) - Integer.valueOf(date_p[0]);
        if (Integer.valueOf(times[1]) - Integer.valueOf(date_p[1]) < 0) {
            age--;
        } else if (Integer.valueOf(times[1]) - Integer.valueOf(date_p[1]) == 0) {
            if (Integer.valueOf(times[2]) - Integer.valueOf(date_p[2]) < 0) age--;
        }
        return age;
    }

    /**
     * 根据身份证号码获取出生日期
     *
     * @param IDCard
     *           18位或15位身份证号
     * @return 出生日期
     */
    public static String getBirthdayFromIDCard(String IDCard) {
        // Returns null for a null input and an empty string for any trimmed length other than 15
        // or 18, so callers must handle both results.
        String birthday = null;
        if (IDCard != null) {
            IDCard = IDCard.trim();
            String yearBirth, monthBirth, dayBirth;
            /* 按照18位身份证件号的格式获取年月日 */
            if (IDCard.length() == 18) {
                // In an 18-character number, characters 6-9 are the four-digit year, 10-11 the
                // month and 12-13 the day, giving YYYY-MM-DD.
                yearBirth = IDCard.substring(6, 10);
                monthBirth = IDCard.substring(10, 12);
                dayBirth = IDCard.substring(12, 14);
            } else if (IDCard.length() == 15) {
                // A 15-character number holds only a two-digit year at characters 6-7, so the
                // century is fixed to 19 below; the month and day follow at 8-9 and 10-11.
                yearBirth = IDCard.substring(6, 8);
                monthBirth = IDCard.substring(8, 10);
                dayBirth = IDCard.substring(10, 12);
                yearBirth = "19" + yearBirth;
            } else {
                return "";
            }
            if(monthBirth.length() == 1){
                monthBirth = "0"+monthBirth;
            }
            if(dayBirth.length() == 1){
                dayBirth = "0"+dayBirth;
            }
            birthday = yearBirth + "-" + monthBirth + "-" + dayBirth;
        }
        return birthday;
    }


    /**
     * 设置view的高度
     *
     * @param v
     */
    public static void setViewHeight2(View v, int height) {
        // The cast requires the view's parent to be a LinearLayout, since any other layout params
        // type throws ClassCastException; setting the params back makes the view lay out again
        // with the new height in pixels.
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) v.getLayoutParams();
        linearParams.height = height;
        v.setLayoutParams(linearParams);
    }

    /**
     * Returns true only when the trimmed name has at least two characters and none of the ASCII or
     * full-width punctuation in the class below; each rejection shows its own short toast, so
     * callers only need the boolean.
     */
    public static boolean validatePersonName(String persionName) {
        boolean flag = false;
        if (StringUtils.isEmpty(persionName) || persionName.trim().length() < 2) {
            ToastUtils.showShortToast(R.string.name_illegal);
        } else {
            // 检查字符串中是否含有特殊字符
            String required = persionName.trim();
            String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            // find() rejects the name if any single character of the class appears anywhere in it.
            Matcher m = p.matcher(required);
            if (m.find()) {
                ToastUtils
                        .showShortToast(R.string.name_specialCharacteriLlegal);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Same checks as validatePersonName; only the two toast messages shown on failure differ.
     */
    public static boolean validateLegalName(String legalName) {
        boolean flag = false;
        if (StringUtils.isEmpty(legalName) || legalName.trim().length() < 2) {
            ToastUtils.showShortToast(R.string.name_legal);
        } else {
            // 检查字符串中是否含有特殊字符
            String required = legalName.trim();
            String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(required);
            if (m.find()) {
                ToastUtils
                        .showShortToast(R.string.name_specialCharacteriLlegals);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Accepts a trimmed length from 2 to 50 inclusive with no character check; a 51-character name
     * is rejected with the same toast as an empty one.
     */
    public static boolean validateCompanyName(String companyname) {
        boolean flag = false;
        if (StringUtils.isEmpty(companyname) || companyname.trim().length() < 2
                || companyname.trim().length() > 50) {
            ToastUtils.showShortToast(R.string.name_company);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Description:将一个字符串转换成HashMap
     * <p>
     * </p>
     *
     * @param mapText
     * @param KeySeparator   键与值的分隔符
     * @param ElementSeparator 元素之间的分隔符
     * @return
     */
    public static HashMap<String, Object> stringToMap(String mapText,
                                                      String KeySeparator,
                                                      String ElementSeparator) {
        // Null or empty input returns null rather than an empty map.
        if (mapText == null || mapText.equals("")) {
            return null;
        }
        // Drops the first and last characters as enclosing brackets; e.g. {"a":1,"b":2} with
        // separators : and , becomes "a":1,"b":2, which yields key a with value 1 and key b with
        // value 2.
        mapText = mapText.substring(1, mapText.length() - 1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The element separator gets a backslash prefix so that a single regex metacharacter such
        // as | or . splits literally; the key separator below is used as a raw regex.
        String[] text = mapText.split("\\" + ElementSeparator);
        for (String str : text) {
            String[] keyText = str.split(KeySeparator);
            // Elements without a key separator are skipped; only the first two parts are read, so
            // text after a second separator is not kept.
            if (keyText.length < 2) {
                continue;
            }
            // Quotes are removed from the key only; the value keeps any quotes and is always
            // stored as a String despite the Object type.
            String key = keyText[0].replace("\"", "");
            String value = keyText[1];
            // A repeated key keeps the last value seen.
            map.put(key, value);

        }
        return map;
    }

    /**
     * Description: 从pref里面读取
     *
     * @param key 读取存储的键
     * @return
     */
    public static String getStringFromPref(String key) {
        // Reads the application's default preferences file, so it only sees values written there;
        // an absent key yields null.
        SharedPreferences pref =
                PreferenceManager
                        .getDefaultSharedPreferences(GlobalApplication
                                .getInstance());
        if (pref.contains(key)) {
            return pref.getString(key, null);
        }
        return null;

    }

    /**
     * Boolean read from the gps_location resource of the host context.
     */
    public static boolean isGpsLocation() {
        return Utils.getHostContext().getResources()
                .getBoolean(R.bool.gps_location);
    }

    public static String getSettingAreaProject() {
        return Utils.getString(R.string.setting_area_project);
    }

    public static int[] getAnimLeftRight() {
        return new int[]{R.anim.in_from_right, R.anim.out_to_left};
    }


    /**
     * Logs each entry as key, a space, then value; a null map shows a toast instead.
     */
    public static void showMap(Map<String, String> params) {
        if (params == null) {
            ToastUtils.showShortToast("no map to show");
        } else {
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                Logger.d(key + ' ' + params.get(key));
            }
        }
    }

    /**
     * True only for a non-null string with at least one non-whitespace character.
     */
    public static boolean validateString(String src) {
        if (src == null) {
            return false;
        } else {
            return src.trim().length() != 0;
        }
    }

    /**
     * Null or blank numbers pass, so emptiness must be checked separately; a non-blank number
     * fails when it does not start with 1 or its trimmed length is not 11. startsWith sees the
     * untrimmed text, so a leading space fails.
     */
    public static boolean validateMobile(String mobile) {
        if (validateString(mobile) && (!mobile.startsWith("1")
                || mobile.trim().length() != 11)) {
            ToastUtils.showLongToast(GlobalApplication.getInstance().getString(
                    R.string.mobile_illegal));
            return false;
        }
        return true;
    }

    /**
     * Blank text also passes here; non-blank text is rejected when its trimmed length is under 50,
     * so at least 50 characters are required.
     */
    public static boolean validateContents(String contents) {
        if (validateString(contents) && contents.trim().length() < 50) {
            ToastUtils.showLongToast(GlobalApplication.getInstance().getString(
                    R.string.cotents_illegal));
            return false;
        }
        return true;
    }

    /**
     * Unlike validateContents, only null or blank text is rejected here.
     */
    public static boolean validateContent(String content) {
        if (!validateString(content)) {
            ToastUtils.showLongToast(GlobalApplication.getInstance().getString(
                    R.string.cotent_illegal));
            return false;
        }
        return true;
    }

    /**
     * Does nothing for a null view or one without a window token, since the input method needs
     * that token to find the window.
     */
    public static void hideSoftInputFromWindow(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    public static String getLocalCachePath(String cacheFilePath, String url) {
        String filePathName = filenameFilter(url);
        File file = new File(cacheFilePath, filePathName);
        return file.getPath();
    }

    /**
     * 过滤特殊字符
     *
     * @param str
     * @return
     */
    public static String filenameFilter(String str) {

        // Null passes through as null; otherwise every character matched by FilePattern is
        // removed.
        return str == null ? null : FilePattern.matcher(str).replaceAll("");
    }

    /**
     * Great-circle distance in metres by the haversine formula; each point is given longitude
     * first, then latitude.
     */
    public static double getDistance(double locationLongitude, double locationLatitude,
                              double photoLongitude, double photoLatitude) {
        double distance = 0;
        // Any coordinate below 1 counts as missing and gives 0, and this also applies to zero,
        // negative longitudes and southern latitudes.
        if (locationLongitude < 1
                || locationLatitude < 1
                || photoLatitude < 1
                || photoLongitude < 1) {
            return distance;
        }

        // ------ 初始化原始经度 , 照片经度, 原始纬度 , 照片纬度
        // 转换为弧度
        double radLatitude = rad(locationLatitude);
        double radPhotoLatitude = rad(photoLatitude);
        double difLatitude = radLatitude - radPhotoLatitude;
        double difLongitude = rad(locationLongitude) - rad(photoLongitude);
        // ------ 弧度计算
        double hundu = 2 * Math.asin(Math.sqrt((Math.pow(Math.sin(difLatitude / 2), 2)) +
                (Math.cos(radLatitude) * Math.cos(radPhotoLatitude)
                        * (Math.pow(Math.sin(difLongitude / 2), 2)))));

        // 弧度*地球半径 = 距离（米），保留四位小数
        double lengthM = hundu * EARTH_RADIUS;
        // Rounds to four decimals: 123.456789 becomes 1234567.89, rounds to 1234568, and divides
        // back to 123.4568.
        distance = Math.round(lengthM * 10000) / 10000.0;

        return distance;
    }

    /**
     * Degrees to radians, e.g. 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
    /**
     * Radius in metres; the distance grows linearly with it.
     */
    private static final double EARTH_RADIUS = 6378137; // 地球半径（米）

}
