package com.aldelin.appcloud.library.deviceutils;

/**
 * 空值检查。
 */
public class CheckNullUtil {

    /**
     * True for null and the empty string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
