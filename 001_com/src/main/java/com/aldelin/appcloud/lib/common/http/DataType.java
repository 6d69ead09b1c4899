/*
 * Integer codes 1 to 4 naming kinds of response data; the Type annotation has SOURCE retention, so
 * it is discarded at compile time.
 */
package com.aldelin.appcloud.lib.common.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：数据类型
 */

public class DataType {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int STRING = 0x1;
    public static final int XML = 0x2;
    public static final int JSON_OBJECT = 0x3;
    public static final int JSON_ARRAY = 0x4;
}
