package com.aldelin.appcloud.lib.common.api;

/**
 * Activity 退出时的处理：退出流程通知 Activity 不再安排定时任务。
 */
public interface IActivityExit {

    void notScheduleTimerTask();
}
