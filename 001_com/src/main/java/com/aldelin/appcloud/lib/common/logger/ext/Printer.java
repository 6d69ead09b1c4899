package com.aldelin.appcloud.lib.common.logger.ext;

/**
 * Describes logging for lazy people.
 */
public interface Printer {
    /**
     * Returns the Settings object so callers can chain further configuration after setting the
     * tag.
     */
    Settings init(String tag);

    Settings getSettings();

    /**
     * Returns a Printer so a one-off tag and method count can be chained into the next logging
     * call.
     */
    Printer t(String tag, int methodCount);

    void d(String message, Object... args);

    void d(Object object);

    void e(String message, Object... args);

    void e(Throwable throwable, String message, Object... args);

    void w(String message, Object... args);

    void i(String message, Object... args);

    void v(String message, Object... args);

    void wtf(String message, Object... args);

    void json(String json);

    void xml(String xml);

    void log(int priority, String tag, String message, Throwable throwable);

    void resetSettings();
}
