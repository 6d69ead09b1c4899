package com.aldelin.appcloud.lib.persistentcookiejar;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;

/**
 * A CookieJar whose cookies can be listed per host and cleared.
 */
public interface ClearableCookieJar extends CookieJar {

    /**
     * Clears the cookies of this session (those kept in memory only); persisted cookies stay.
     */
    void clearSession();

    /**
     * Clears all cookies, in memory and persisted.
     */
    void clear();

    /**
     * All stored cookies for the given host; never null.
     */
    List<Cookie> loadAll(String host);

    /**
     * True when the host holds no such cookie or it has expired.
     */
    boolean isCookieExpired(String domain, String cookieName);
}
