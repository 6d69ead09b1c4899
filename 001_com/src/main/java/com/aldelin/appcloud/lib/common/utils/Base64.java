package com.aldelin.appcloud.lib.common.utils;

/**
 * Base64 编码（标准字母表，带 = 填充，不换行）。
 */
public class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
