package com.aldelin.appcloud.lib.common.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * Logs each request (method, url, headers, text body) and its response (code, message, text
 * body) under the given tag. With debug off, requests pass through without logging.
 */
public class LoggerInterceptor implements Interceptor {

    private final String tag;
    private final boolean debug;

    public LoggerInterceptor(String tag, boolean debug) {
        this.tag = TextUtils.isEmpty(tag) ? "OkHttp" : tag;
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!debug) {
            return chain.proceed(request);
        }
        logRequest(request);
        Response response = chain.proceed(request);
        logResponse(response);
        return response;
    }

    private void logRequest(Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append("---> ").append(request.method()).append(' ').append(request.url());
        Headers headers = request.headers();
        if (headers.size() > 0) {
            sb.append('\n').append(headers.toString());
        }
        RequestBody body = request.body();
        if (body != null) {
            if (isText(body.contentType())) {
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    sb.append('\n').append(buffer.readUtf8());
                } catch (IOException e) {
                    sb.append("\n(body unreadable: ").append(e.getMessage()).append(')');
                }
            } else {
                sb.append("\n(body of type ").append(body.contentType()).append(')');
            }
        }
        Log.d(tag, sb.toString());
    }

    private void logResponse(Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append("<--- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            try {
                // peekBody leaves the body for the caller
                sb.append('\n').append(response.peekBody(Long.MAX_VALUE).string());
            } catch (IOException e) {
                sb.append("\n(body unreadable: ").append(e.getMessage()).append(')');
            }
        }
        Log.d(tag, sb.toString());
    }

    /**
     * Bodies without a type are taken as text, as form posts of this app often carry none.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return true;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }
}
