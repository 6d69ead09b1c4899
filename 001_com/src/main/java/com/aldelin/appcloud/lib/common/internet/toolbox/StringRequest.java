package com.aldelin.appcloud.lib.common.internet.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * Volley string request whose body is decoded as UTF-8 when the response names no charset
 * (Volley's own StringRequest falls back to ISO-8859-1, which garbles Chinese text).
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    private static final String DEFAULT_CHARSET = "UTF-8";

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, DEFAULT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
