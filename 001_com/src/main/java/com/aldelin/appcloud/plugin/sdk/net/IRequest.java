/*
 * Declares overloads that send a request built from a method, URL, parameter object, optional
 * headers and content type, and report the typed result or failure to an IResponseListener.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.util.Map;

public interface IRequest {
    public <T> void request(Request.Method method, String url, Object param, Map<String, String> headers, String contentType, IResponseListener<T> resListener);

    public <T> void request(Request.Method method, String url, Object param, Map<String, String> headers, IResponseListener<T> resListener);

    public <T> void request(Request.Method method, String url, Object param, IResponseListener<T> resListener);

    public <T> void request(String url, Object param, IResponseListener<T> resListener);

    public <T> void request(String url, Object param, String contentType, IResponseListener<T> resListener);
}
