/*
 * Integer codes for the week, month, year and season search time ranges.
 */
package com.aldelin.patrol.common;

/**
 * 这个类放了一些公共数据
 *
 */
public class CommonData {
    /*搜索时间类型*/
    public static final int SEARCHTIME_WEEK = 20;
    public static final int SEARCHTIME_MONTH = 30;
    public static final int SEARCHTIME_YEAR = 40;
    public static final int SEARCHTIME_SEASON = 60;
}
