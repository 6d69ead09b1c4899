package com.aldelin.appcloud.lib.common.http;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds fixed header and query parameters to every request whose URL starts with the base URL
 * (to every request when the base URL is empty). Built with {@link Builder}.
 */
public class BasicParamsInterceptor implements Interceptor {

    private final String baseUrl;
    private final Map<String, String> headerParamsMap = new LinkedHashMap<>();
    private final Map<String, String> queryParamsMap = new LinkedHashMap<>();

    private BasicParamsInterceptor(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!request.url().toString().startsWith(baseUrl)) {
            return chain.proceed(request);
        }
        Request.Builder requestBuilder = request.newBuilder();

        if (headerParamsMap.size() > 0) {
            Headers.Builder headerBuilder = request.headers().newBuilder();
            for (Map.Entry<String, String> entry : headerParamsMap.entrySet()) {
                headerBuilder.set(entry.getKey(), entry.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }

        if (queryParamsMap.size() > 0) {
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : queryParamsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestBuilder.url(urlBuilder.build());
        }
        return chain.proceed(requestBuilder.build());
    }

    public static class Builder {
        private final BasicParamsInterceptor interceptor;

        public Builder(String baseUrl) {
            interceptor = new BasicParamsInterceptor(baseUrl);
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParamsMap.put(key, value);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }
    }
}
