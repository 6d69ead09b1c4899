package com.aldelin.appcloud.lib.common.persistentcookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies per host, kept in memory; persistent cookies (those with an expiry) are also written to
 * SharedPreferences and loaded back when the store is created. Expired cookies are dropped when
 * read.
 * <p>
 * Preferences layout: key "host" holds the host's cookie tokens joined by ",", key
 * "cookie_" + token holds the cookie in Set-Cookie form.
 */
public class PersistentCookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    private final Map<String, ConcurrentHashMap<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final SharedPreferences cookiePrefs;

    /**
     * Without a context the store keeps its cookies in memory only.
     */
    public PersistentCookieStore(Context context) {
        cookiePrefs = context == null ? null : context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        loadPersisted();
    }

    private void loadPersisted() {
        if (cookiePrefs == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            String host = entry.getKey();
            if (host.startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            String[] tokens = TextUtils.split((String) entry.getValue(), ",");
            for (String token : tokens) {
                String encoded = cookiePrefs.getString(COOKIE_NAME_PREFIX + token, null);
                Cookie cookie = decodeCookie(host, encoded);
                if (cookie != null) {
                    hostCookies(host).put(token, cookie);
                }
            }
        }
    }

    private ConcurrentHashMap<String, Cookie> hostCookies(String host) {
        ConcurrentHashMap<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    private static String getCookieToken(Cookie cookie) {
        return cookie.name() + "@" + cookie.domain();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /**
     * Stores the cookie for the host; an already expired cookie removes the stored one of the same
     * name and domain instead.
     */
    public synchronized void add(String host, Cookie cookie) {
        String token = getCookieToken(cookie);
        if (isExpired(cookie)) {
            ConcurrentHashMap<String, Cookie> map = cookies.get(host);
            if (map != null) {
                map.remove(token);
            }
        } else {
            hostCookies(host).put(token, cookie);
        }
        persistHost(host, token, cookie.persistent() && !isExpired(cookie) ? cookie : null);
    }

    /**
     * Writes the host's token list and the one cookie (removed from the preferences when null).
     */
    private void persistHost(String host, String token, Cookie cookie) {
        if (cookiePrefs == null) {
            return;
        }
        SharedPreferences.Editor editor = cookiePrefs.edit();
        List<String> persisted = new ArrayList<>();
        ConcurrentHashMap<String, Cookie> map = cookies.get(host);
        if (map != null) {
            for (Map.Entry<String, Cookie> entry : map.entrySet()) {
                if (entry.getValue().persistent()) {
                    persisted.add(entry.getKey());
                }
            }
        }
        if (persisted.isEmpty()) {
            editor.remove(host);
        } else {
            editor.putString(host, TextUtils.join(",", persisted));
        }
        if (cookie != null) {
            editor.putString(COOKIE_NAME_PREFIX + token, cookie.toString());
        } else {
            editor.remove(COOKIE_NAME_PREFIX + token);
        }
        editor.apply();
    }

    /**
     * The unexpired cookies of the host (an empty list when it has none).
     */
    public synchronized List<Cookie> get(String host) {
        List<Cookie> result = new ArrayList<>();
        ConcurrentHashMap<String, Cookie> map = cookies.get(host);
        if (map == null) {
            return result;
        }
        Iterator<Map.Entry<String, Cookie>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (isExpired(cookie)) {
                it.remove();
                persistHost(host, entry.getKey(), null);
            } else {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * The unexpired cookie of that name for the host, or null.
     */
    public synchronized Cookie get(String host, String name) {
        for (Cookie cookie : get(host)) {
            if (cookie.name().equals(name)) {
                return cookie;
            }
        }
        return null;
    }

    /**
     * The unexpired cookies of all hosts.
     */
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        for (String host : new ArrayList<>(cookies.keySet())) {
            result.addAll(get(host));
        }
        return result;
    }

    /**
     * Drops the cookies held in memory and loads the persisted ones back, so only the session
     * cookies are lost.
     */
    public synchronized void clearSession() {
        cookies.clear();
        loadPersisted();
    }

    /**
     * Drops all cookies, in memory and in the preferences.
     */
    public synchronized void clear() {
        cookies.clear();
        if (cookiePrefs != null) {
            cookiePrefs.edit().clear().apply();
        }
    }

    private static Cookie decodeCookie(String host, String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        HttpUrl url = HttpUrl.parse("http://" + host + "/");
        if (url == null) {
            return null;
        }
        return Cookie.parse(url, encoded);
    }
}
