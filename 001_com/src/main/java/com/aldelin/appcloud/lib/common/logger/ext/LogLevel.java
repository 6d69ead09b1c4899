package com.aldelin.appcloud.lib.common.logger.ext;

/**
 * 日志种类
 */
public enum LogLevel {
    /**
     * FULL and NONE are the only two levels, so logging is either all on or all off.
     */
    FULL,
    NONE
}
