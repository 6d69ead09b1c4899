/*
 * Null-safe emptiness check for lists, in which null counts as empty.
 */
package com.aldelin.ecommunity.plugin.home.util;

import java.util.List;

/**
 * String工具类。
 */

public class StringUtil {
    /**
     * 判断集合是否为空
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.size() == 0;
    }
}
