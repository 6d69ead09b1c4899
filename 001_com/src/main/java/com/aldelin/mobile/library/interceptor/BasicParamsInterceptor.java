package com.aldelin.mobile.library.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds common parameters to every request: header params and header lines, query params (in the
 * URL, whatever the method), and params, which go into the URL of a GET, into the body of a form
 * or multipart request, keeping its method, and into the URL of any other request. Subclasses (GateWayRequestInterceptor)
 * change how params are put into a GET, form or multipart request.
 * <p>
 * A request carrying the header {@link #HEADER_IGNORE_GATEWAY} is sent unchanged, without that
 * header.
 */
public class BasicParamsInterceptor implements Interceptor {

    /**
     * Marks a request that must not get the common parameters (e.g. one to another server).
     */
    public static final String HEADER_IGNORE_GATEWAY = "Ignore-Gateway";

    protected Map<String, String> queryParamsMap = new HashMap<>();
    protected Map<String, String> paramsMap = new HashMap<>();
    protected Map<String, String> headerParamsMap = new HashMap<>();
    protected List<String> headerLinesList = new ArrayList<>();

    protected BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header(HEADER_IGNORE_GATEWAY) != null) {
            return chain.proceed(request.newBuilder().removeHeader(HEADER_IGNORE_GATEWAY).build());
        }
        Request.Builder requestBuilder = request.newBuilder();

        Headers.Builder headerBuilder = request.headers().newBuilder();
        addPublicHeaderParams(request.method(), requestBuilder, headerBuilder);

        if (queryParamsMap.size() > 0) {
            requestBuilder.url(injectParamsIntoUrl(request.url(), queryParamsMap));
        }
        request = requestBuilder.build();

        RequestBody body = request.body();
        if ("GET".equals(request.method())) {
            request = addGetParamsMap(request, requestBuilder);
        } else if (body instanceof FormBody) {
            request = addPublicFormBodyParamsMap(request, requestBuilder);
        } else if (body instanceof MultipartBody) {
            request = addPublicMultipartBodyParamsMap(request, requestBuilder);
        } else if (paramsMap.size() > 0) {
            request = requestBuilder.url(injectParamsIntoUrl(request.url(), paramsMap)).build();
        }
        return chain.proceed(request);
    }

    /**
     * Adds the header params and header lines to headerBuilder and sets the result on the request.
     */
    protected void addPublicHeaderParams(String method, Request.Builder requestBuilder, Headers.Builder headerBuilder) {
        for (Map.Entry<String, String> entry : headerParamsMap.entrySet()) {
            headerBuilder.set(entry.getKey(), entry.getValue());
        }
        for (String line : headerLinesList) {
            headerBuilder.add(line);
        }
        requestBuilder.headers(headerBuilder.build());
    }

    /**
     * GET: the params are added to the query of the URL.
     */
    protected Request addGetParamsMap(Request request, Request.Builder requestBuilder) {
        return requestBuilder.url(injectParamsIntoUrl(request.url(), paramsMap)).build();
    }

    /**
     * Form body: the params are added after the fields of the form.
     */
    protected Request addPublicFormBodyParamsMap(Request request, Request.Builder requestBuilder) {
        FormBody oldFormBody = (FormBody) request.body();
        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        for (int i = 0; i < oldFormBody.size(); i++) {
            newFormBodyBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            newFormBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        return requestBuilder.method(request.method(), newFormBodyBuilder.build()).build();
    }

    /**
     * Multipart body: the params are added as form-data parts after the existing parts.
     */
    protected Request addPublicMultipartBodyParamsMap(Request request, Request.Builder requestBuilder) {
        MultipartBody oldBody = (MultipartBody) request.body();
        MultipartBody.Builder newBodyBuilder = new MultipartBody.Builder(oldBody.boundary())
                .setType(oldBody.type());
        for (MultipartBody.Part part : oldBody.parts()) {
            newBodyBuilder.addPart(part);
        }
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            newBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return requestBuilder.method(request.method(), newBodyBuilder.build()).build();
    }

    private static HttpUrl injectParamsIntoUrl(HttpUrl url, Map<String, String> params) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
