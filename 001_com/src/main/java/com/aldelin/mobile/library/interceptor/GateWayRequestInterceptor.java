/*
 * Rewrites outgoing OkHttp requests into the form an API gateway expects, through hooks it
 * overrides from BasicParamsInterceptor for query strings, form bodies and multipart bodies. Each
 * hook copies the request's own parameters into a single JSON string sent as bizContent, and adds
 * the sid cookie value to that JSON under Cookie. appKey is the exception: it stays a separate
 * parameter, and when the request already has one, the appKey in paramsMap is skipped. The
 * remaining paramsMap entries are added as separate parameters, and replaceUrl maps
 * /mobile/...action paths to /api/zjgrid/...json. The nested Builder fills the inherited parameter
 * maps of a single instance and returns it.
 */
package com.aldelin.mobile.library.interceptor;

import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.MD5;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWayRequestInterceptor extends BasicParamsInterceptor {

    /**
     * Only delegates to the parent. The gateway adds no headers of its own.
     */
    protected void addPublicHeaderParams(String method, Request.Builder requestBuilder, Headers.Builder headerBuilder) {
        super.addPublicHeaderParams(method, requestBuilder, headerBuilder);
    }

    /**
     * Each query parameter except appKey is moved into the bizContent JSON, together with Cookie
     * and tqmobile. paramsMap entries and bizContent are added as query parameters.
     */
    @Override
    protected Request addGetParamsMap(Request request, Request.Builder requestBuilder) {
        StringBuilder sb = new StringBuilder("?");
        HttpUrl httpurl = request.url();
        // The builder is seeded from the original URL, so new parameters are appended after its
        // existing query string.
        HttpUrl.Builder builder = httpurl.newBuilder();
        // Taken before any additions, so the debug log shows the original URL followed by the
        // added parameters.
        String srcUrl = builder.toString();
        JSONObject obj = new JSONObject();
        boolean appKeyExist = false;
        Set<String> strings = httpurl.queryParameterNames();
        try {
            if (strings != null) {
                Iterator<String> iterator = strings.iterator();
                // The counter i pairs each name with the value at the same position in the query.
                int i = 0;
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    String value = httpurl.queryParameterValue(i);
                    i++;
                    if ("appKey".equals(name)) {
                        appKeyExist = true;
                        builder.addQueryParameter(name, value);
                        sb.append(name).append("=").append(value).append("&");
                        continue;
                    }
                    obj.put(name, value);
                }
            }
            // Empty when the cookie jar holds no sid, which gives "sid=".
            String sid = getSid();
            obj.put("Cookie", "sid=" + sid);
            obj.put("tqmobile", "true");
            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("appKey".equals(key) && appKeyExist) {//注意:*.action接口框架自己携带appKey参数,且可能有自定义值(如:台帐传version值),需要保存接口值,优先判断接口传来值
                        continue;
                    }
                    builder.addQueryParameter(key, value);
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        String bizContent = obj.toString();
        builder.addQueryParameter("bizContent", bizContent);
        sb.append("bizContent").append("=").append(bizContent);
        HttpUrl httpNewUrl = builder.build();
        String urlStr = httpNewUrl.url().toString();
        // Applied to the rebuilt URL, so the /mobile to /api/zjgrid rewrite keeps the new query
        // string.
        urlStr = replaceUrl(urlStr);
        sb.insert(0, srcUrl);
        if (Utils.isDebug()) {
            Logger.d("API-GATEWAY-GET：%s", sb);
        }
        return requestBuilder.url(urlStr)
                .build();
    }

    /**
     * The body must be a FormBody, because of the cast. Fields whose names contain a dot are
     * nested, e.g. "a.b"="1" becomes {"a":{"b":"1"}}, and other fields are set flat.
     */
    protected Request addPublicFormBodyParamsMap(Request request, Request.Builder requestBuilder) {
        StringBuilder sb = new StringBuilder("?");

        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        FormBody oldFormBody = (FormBody) request.body();
        JSONObject obj = new JSONObject();
        try {
            boolean appKeyExist = false;
            String sid = getSid();
            int paramSize = oldFormBody.size();
            if (paramSize > 0) {
                for (int i = 0; i < paramSize; i++) {
                    String name = oldFormBody.name(i);
                    String value = oldFormBody.value(i);

                    if ("appKey".equals(name)) {//注意:*.action接口框架自己携带appKey参数,且可能有自定义值(如:台帐传version值),需要保存接口值,优先判断接口传来值
                        newFormBodyBuilder.add(name, value);
                        appKeyExist = true;
                        sb.append(name).append("=").append(value).append("&");
                    } else if (name.contains(".")) {
                        isJudgeJsonObject(obj, name, value);
                    } else {
                        obj.put(name, value);
                    }
                }
            }
            // Set after the form fields, so it replaces any form field named Cookie.
            obj.put("Cookie", "sid=" + sid);

            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("appKey".equals(key) && appKeyExist) {//注意:*.action接口框架自己携带appKey参数,且可能有自定义值(如:台帐传version值),需要保存接口值,优先判断接口传来值
                        continue;
                    }
                    newFormBodyBuilder.add(key, value);
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        String bizContent = obj.toString();
        newFormBodyBuilder.add("bizContent", bizContent);

        sb.append("bizContent").append("=").append(bizContent);

        MD5.getMD5code(bizContent);
        // The original HTTP method is kept. The new body holds only appKey, the paramsMap entries
        // and bizContent.
        requestBuilder.method(request.method(), newFormBodyBuilder.build());
        String url = request.url().toString();
        url = replaceUrl(url);
        sb.insert(0, url);
        if (Utils.isDebug()) {
            Logger.d("API-GATEWAY：%s", sb);
        }
        return requestBuilder.url(url)
                .build();
    }

    /**
     * Rebuilds a multipart body as a url-encoded form body. Each part's name comes from its
     * Content-Disposition header and its value is the part body read as UTF-8 text, so the output
     * has the same shape as the form-body path.
     */
    protected Request addPublicMultipartBodyParamsMap(Request request, Request.Builder requestBuilder) {
        FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
        StringBuilder sb = new StringBuilder("?");
        boolean appKeyExist = false;
        JSONObject obj = new JSONObject();
        try {
            List<MultipartBody.Part> oldParts = ((MultipartBody) request.body()).parts();
            if (Utils.isListlegal(oldParts)) {
                for (MultipartBody.Part part : oldParts) {
                    Headers headers = part.headers();
                    for (int i = 0; i < headers.names().size(); i++) {
                        String value = headers.value(i);
                        if (value.contains("form-data; name=")) {

                            // For a header value such as form-data; name="title", this strips the
                            // prefix and the quotes, leaving title.
                            String key = value.replace("form-data; name=", "").replaceAll("\"", "");
                            if ("appKey".equals(key)) {//注意:*.action接口框架自己携带appKey参数,且可能有自定义值(如:台帐传version值),需要保存接口值,优先判断接口传来值
                                // Adds the part's body as the appKey value.
                                String appKeyValue = bodyToString(part.body());
                                newFormBodyBuilder.add(key, appKeyValue);
                                appKeyExist = true;
                                sb.append(key).append("=").append(appKeyValue).append("&");
                            } else if (key.contains(".")) {
                                isJudgeJsonObject(obj, key, bodyToString(part.body()));
                            } else {
                                obj.put(key, bodyToString(part.body()));
                            }
                        }
                    }
                }
            }
            String sid = getSid();
            obj.put("Cookie", "sid=" + sid);
            if (paramsMap.size() > 0) {
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ("appKey".equals(key) && appKeyExist) {//注意:*.action接口框架自己携带appKey参数,且可能有自定义值(如:台帐传version值),需要保存接口值,优先判断接口传来值
                        continue;
                    }
                    newFormBodyBuilder.add(key, value);
                    sb.append(key).append("=").append(value).append("&");
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        String bizContent = obj.toString();
        newFormBodyBuilder.add("bizContent", bizContent);
        sb.append("bizContent").append("=").append(bizContent);

        requestBuilder.method(request.method(), newFormBodyBuilder.build());
        String url = request.url().toString();
        url = replaceUrl(url);
        sb.insert(0, url);
        if (Utils.isDebug()) {
            Logger.d("API-GATEWAY：%s", sb);
        }
        return requestBuilder.url(url)
                .build();
    }

    /**
     * Writes the body into an okio Buffer and decodes it as UTF-8. It returns "" if writing fails.
     */
    private static String bodyToString(final RequestBody request) {
        String bodyToString = "";
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            bodyToString = buffer.readUtf8();
        } catch (final Exception e) {
            Logger.Log(e);
        }
        return bodyToString;
    }

    /**
     * 请求接口url + "/api/zjgrid/${接口地址}"
     */
    private String replaceUrl(String url) {
        // Both markers must be present. For example, host/mobile/x/list.action?p=1 becomes
        // host/api/zjgrid/x/list.json?p=1, and each occurrence is replaced.
        if (Utils.validateString(url) && url.contains("/mobile") && url.contains(".action")) {
            url = url.replace("/mobile/", "/api/zjgrid/").replace(".action", ".json");
        }
        return url;
    }

    /**
     * Takes the cookies stored for the configured remote host. If several are named sid, the last
     * one wins, and it returns "" when there is none.
     */
    private String getSid() {
        String sid = "";

        List<Cookie> cookies = HttpClientManager.getCookieJar()
                .loadAll(GlobalHttpSetting.getRemoteHost());
        for (Cookie cookie : cookies) {
            if ("sid".equals(cookie.name())) {
                sid = cookie.value();
            }
        }
        return sid;
    }

    /**
     * Splits the key at the first dot and reuses an existing child object, so sibling keys merge.
     * "u.a.c"="X" followed by "u.n"="Y" gives {"u":{"a":{"c":"X"},"n":"Y"}}. A non-object value
     * already under the prefix makes getJSONObject throw JSONException, which reaches the caller's
     * catch.
     */
    private JSONObject isJudgeJsonObject(JSONObject obj, String key, String jsValue) throws JSONException {
        int indexOf = key.indexOf(".");
        String jsKeyObject = key.substring(0, indexOf);
        JSONObject tObject;
        if (obj.has(jsKeyObject)) {
            tObject = obj.getJSONObject(jsKeyObject);
        } else {
            tObject = new JSONObject();
        }
        String jsKey = key.substring(indexOf + 1);
        if (jsKey.contains(".")) {
            JSONObject nestedObj = isJudgeJsonObject(tObject, jsKey, jsValue);
            if (nestedObj != null) {
                obj.put(jsKeyObject, nestedObj);
            }
        } else {
            tObject.put(jsKey, jsValue);
            obj.put(jsKeyObject, tObject);
        }
        return obj;
    }


    /**
     * Each Builder wraps one interceptor, and build returns that same instance, so calls made
     * after build still change it.
     */
    public static class Builder {
        GateWayRequestInterceptor interceptor;

        public Builder() {
            interceptor = new GateWayRequestInterceptor();
        }

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public Builder addParamsMap(Map<String, String> paramsMap) {
            interceptor.paramsMap.putAll(paramsMap);
            return this;
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        /**
         * A line with no colon throws IllegalArgumentException and is not stored.
         */
        public Builder addHeaderLine(String headerLine) {
            int index = headerLine.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            interceptor.headerLinesList.add(headerLine);
            return this;
        }

        /**
         * Lines before the first one without a colon are already stored when the exception is
         * thrown.
         */
        public Builder addHeaderLinesList(List<String> headerLinesList) {
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
                interceptor.headerLinesList.add(headerLine);
            }
            return this;
        }

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParamsMap.put(key, value);
            return this;
        }

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public GateWayRequestInterceptor build() {
            return interceptor;
        }
    }
}
