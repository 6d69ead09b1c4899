/*
 * Callback contract that takes any number of untyped arguments as varargs.
 */
package com.aldelin.appcloud.lib.common.utils;

public interface CallBackNeedDo {
    public void callBack(Object... objects);
}
