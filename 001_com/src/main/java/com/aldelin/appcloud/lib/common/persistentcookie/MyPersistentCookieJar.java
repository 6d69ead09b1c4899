package com.aldelin.appcloud.lib.common.persistentcookie;

import com.aldelin.appcloud.lib.persistentcookiejar.ClearableCookieJar;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MyPersistentCookieJar implements ClearableCookieJar {

    private PersistentCookieStore persistor;

    public MyPersistentCookieJar(PersistentCookieStore persistor) {
        this.persistor = persistor;
    }

    /**
     * Clears the contents of the in-memory cookie cache only.
     */
    @Override
    public synchronized void clearSession() {
        persistor.clearSession();
    }

    /**
     * Clears both in-memory and persisted cookie caches.
     */
    @Override
    public synchronized void clear() {
        persistor.clear();
    }

    /**
     * Returns all stored cookies for the given host.
     */
    @Override
    public List<Cookie> loadAll(String host) {
        return persistor.get(host);
    }


    /**
     * Also reports a missing cookie as expired; an expiresAt of zero or less is treated as never
     * expiring.
     */
    @Override
    public boolean isCookieExpired(String domain, String cookeName) {
        Cookie mCookie = persistor.get(domain, cookeName);
        return null == mCookie || (mCookie.expiresAt() > 0 && mCookie.expiresAt() < System.currentTimeMillis());
    }

    /**
     * Stores each received cookie in the cookie store under the host of the URL.
     *
     * @param url        The URL from which the response was served
     * @param newCookies A list of new cookies to be stored
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
        // A null or empty list stores nothing; every cookie is keyed by the host alone, so the
        // path and port of the URL are ignored.
        if (null != newCookies && newCookies.size() > 0) {
            for (Cookie cookie : newCookies) {
                persistor.add(url.host(), cookie);
            }
        }
    }

    /**
     * Loads the stored cookies for the host of the request URL.
     *
     * @param url The request URL.
     * @return A list of cookies.
     */
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Cookies are looked up by host only, so every path on that host receives the same
        // cookies.
        List<Cookie> cookies = persistor.get(url.host());
        return cookies;
    }
}
