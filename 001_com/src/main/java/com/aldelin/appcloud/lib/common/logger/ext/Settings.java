package com.aldelin.appcloud.lib.common.logger.ext;

/**
 * 日志设置：日志级别。
 */
public final class Settings {

    private LogLevel logLevel = LogLevel.FULL;

    /**
     * NONE silences every log call; FULL, the default, prints all of them.
     */
    public Settings logLevel(LogLevel logLevel) {
        this.logLevel = logLevel == null ? LogLevel.FULL : logLevel;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }
}
