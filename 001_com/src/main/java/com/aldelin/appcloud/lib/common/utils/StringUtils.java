package com.aldelin.appcloud.lib.common.utils;

/**
 * 字符串工具。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, the empty string and strings of whitespace only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
