package com.aldelin.appcloud.host.lib.common;

/**
 * 通用转换工具
 */
public class GlobalUtil {

    /**
     * 把字符串转为 int；为空或不是整数时返回默认值
     *
     * @param value        待转换的字符串（如配置文件中的属性值）
     * @param defaultValue 转换失败时的默认值
     */
    public static int convertToInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String trimmed = value.trim();
        if (trimmed.length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(trimmed);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
