package com.aldelin.appcloud.lib.common.http;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The shared OkHttpClient for file uploads and downloads. It uses the cookie jar of
 * HttpClientManager; calls are cancelled by their request tag.
 */
public class HttpClient {

    private static final int TIMEOUT = 30;//超时30s

    private OkHttpClient mOkHttpClient;

    private HttpClient() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(HttpClientManager.getCookieJar())
                .build();
    }

    private static class HttpClientHolder {
        private final static HttpClient sInstance = new HttpClient();
    }

    public static HttpClient getIns() {
        return HttpClientHolder.sInstance;
    }

    public static OkHttpClient getClient() {
        return getIns().mOkHttpClient;
    }

    /**
     * Adds the interceptors, in list order, to the client; calls made afterwards go through them.
     */
    public synchronized void addInterceptor(List<Interceptor> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        OkHttpClient.Builder builder = mOkHttpClient.newBuilder();
        for (Interceptor interceptor : list) {
            builder.addInterceptor(interceptor);
        }
        mOkHttpClient = builder.build();
    }

    /**
     * Cancels the queued and running calls whose request tag equals the given tag.
     */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
