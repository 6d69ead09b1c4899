/*
 * Builds a Request from method, URL, parameter object and headers.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.util.Map;

public interface IWrapRequest {
    public Request wrap(Request.Method method, String requestURL,Object param,Map<String, String> headers);
}
