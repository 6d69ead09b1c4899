package com.aldelin.appcloud.lib.common.utils;

import java.util.Collection;

/**
 * 空值检查。
 */
public class CheckUtil {

    private CheckUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
