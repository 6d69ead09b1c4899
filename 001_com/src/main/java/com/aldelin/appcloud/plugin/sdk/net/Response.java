/*
 * Result of one HTTP exchange: either a success carrying the converted body or an error carrying
 * the raw bytes, both with the response headers. The two constructors differ only by argument
 * order.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.util.Map;

public final class Response<T> {
    private byte[] mErrorBody;
    private Map<String, String> mHeaders;
    private final T body;
    /**
     * True only when built by the success constructor.
     */
    boolean mSuccess;

    public static <T> Response<T> success(T body, Map<String, String> headers) {
        return new Response(body,headers);
    }

    public static <T> Response<T> error(byte[] errorBody, Map<String, String> headers)
    {
        return new Response(headers, errorBody);
    }

    public Response(T body, Map<String, String> headers) {
        this.body = body;
        this.mHeaders = headers;
        this.mSuccess = true;
    }

    public Response(Map<String, String> headers, byte[] error) {
        this.mHeaders = headers;
        this.mErrorBody = error;
        this.body = null;
        this.mSuccess = false;
    }

    public Map<String, String> headers() {
        return mHeaders;
    }

    public T body() {
        return body;
    }

    /**
     * Null for a success, and also null when HttpUtil could not read the error stream.
     */
    public byte[] getErrorBody() {
        return mErrorBody;
    }

    public boolean isSuccess()
    {
        return this.mSuccess;
    }

}
