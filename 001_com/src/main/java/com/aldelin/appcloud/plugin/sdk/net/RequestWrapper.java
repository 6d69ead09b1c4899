/*
 * Creates Request objects by filling their fields directly; the four-argument form defaults the
 * content type to application/json.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.util.Map;

public class RequestWrapper implements IWrapRequest {
    @Override
    public Request wrap(Request.Method method, String requestURL, Object param, Map<String, String> headers) {
        return wrap(method, requestURL, param, headers,"application/json");
    }

    public Request wrap(Request.Method method, String requestURL, Object param, Map<String, String> headers,String contentType) {
        // The timeout keeps Request's 30-second default, and the headers map is stored as given.
        Request r = new Request();
        r.mMethod = method;
        r.mUrl = requestURL;
        r.mParams = param;
        r.mHeaders = headers;
        r.mContentType = contentType;
        return r;
    }
}
