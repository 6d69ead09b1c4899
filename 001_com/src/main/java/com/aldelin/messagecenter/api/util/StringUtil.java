package com.aldelin.messagecenter.api.util;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * True for null or a string of length 0; a string of blanks is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
