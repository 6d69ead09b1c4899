package com.aldelin.appcloud.plugin.lib.common.utils;

import android.text.TextUtils;

import com.aldelin.appcloud.plugin.lib.viewcontrol.model.Result;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验（GB 11643）：长度、行政区划（省级代码）、出生日期与校验码。
 * 18 位号码为 17 位数字加一位校验码（数字或 X）；15 位老号码全为数字，出生年份为 19xx，没有校验码。
 */
public class IDCardUtil {

    /**
     * 前 17 位的加权因子
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * 加权和除以 11 的余数 0..10 对应的校验码
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /**
     * 省级行政区划代码（号码前两位）
     */
    private static final int[] PROVINCE_CODES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private IDCardUtil() {
    }

    /**
     * 校验身份证号码。合法时返回的 Result 没有错误；不合法时错误文字说明原因。
     * 号码两端的空白会被忽略，末位的小写 x 与大写 X 等同。
     */
    public static Result validateIDNum(String idNum) {
        Result result = new Result();
        if (TextUtils.isEmpty(idNum) || idNum.trim().length() == 0) {
            result.setError("身份证号码不能为空");
            return result;
        }
        String id = idNum.trim().toUpperCase();
        if (id.length() != 18 && id.length() != 15) {
            result.setError("身份证号码长度应为15位或18位");
            return result;
        }
        boolean is18 = id.length() == 18;
        String body = is18 ? id.substring(0, 17) : id;
        if (!isDigits(body)) {
            result.setError(is18 ? "身份证号码前17位应为数字" : "15位身份证号码应全部为数字");
            return result;
        }
        if (is18) {
            char last = id.charAt(17);
            if (!(last >= '0' && last <= '9') && last != 'X') {
                result.setError("身份证号码最后一位应为数字或X");
                return result;
            }
        }
        if (!isProvinceCode(Integer.parseInt(id.substring(0, 2)))) {
            result.setError("身份证号码地区编码错误");
            return result;
        }
        String birth = is18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isValidBirthday(birth)) {
            result.setError("身份证号码中的出生日期无效");
            return result;
        }
        if (is18 && getCheckCode(body) != id.charAt(17)) {
            result.setError("身份证号码校验码错误");
            return result;
        }
        return result;
    }

    /**
     * 18 位号码前 17 位对应的校验码
     */
    public static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    private static boolean isProvinceCode(int code) {
        for (int c : PROVINCE_CODES) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd：日期须真实存在（含闰年 2 月 29 日），年份不早于 1900，且不晚于今天。
     */
    private static boolean isValidBirthday(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.after(Calendar.getInstance());
    }
}
