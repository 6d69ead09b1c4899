package com.aldelin.appcloud.lib.common.logger.ext;

/**
 * 日志输出处理接口
 */
public interface LogAdapter {

    /**
     * Each method receives an already chosen tag and a finished message; formatting happens before
     * an adapter is called.
     */
    void d(String tag, String message);

    void e(String tag, String message);

    void w(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void wtf(String tag, String message);
}
