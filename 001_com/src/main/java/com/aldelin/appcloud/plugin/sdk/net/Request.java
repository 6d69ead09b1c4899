/*
 * Mutable holder for an HTTP request's method, URL, headers, content type, parameters and timeout.
 * Same-package code such as RequestWrapper sets the fields directly, and it defaults to GET with a
 * 30-second timeout.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class Request {
    private String TAG = Request.class.getSimpleName();
    public enum Method {
        GET, POST;
    }

    Map<String, String> mHeaders;
    String mUrl;
    Request.Method mMethod = Method.GET;
    String mContentType;
    Object mParams;
    /**
     * 30000 ms, used by HttpUtil for both the connect timeout and the read timeout.
     */
    int timeoutMs = 1000* 30;

    public byte[] getPostBody() throws IOException {
        // Null params give a null body, so HttpUtil writes nothing.
        return mParams != null ? encodeParameters(mParams) : null;
    }

    public Map<String, String> getHeaders() {
        return mHeaders == null ? new HashMap<String, String>() : mHeaders;
    }

    private byte[] encodeParameters(Object params) {
        try {

            // Any non-String object is serialized to JSON with a default Gson, so a map {a=1}
            // becomes {"a":1}; a String is sent as its bytes unchanged.
            if (params == null || !(params instanceof String))
            {
                GsonBuilder gb = new GsonBuilder();
                Gson gs = gb.create();
                String json = gs.toJson(params);
                return json.getBytes();
            }
            return ((String) params).getBytes();
        } catch (Exception e) {
            throw e;
        }
    }
}
