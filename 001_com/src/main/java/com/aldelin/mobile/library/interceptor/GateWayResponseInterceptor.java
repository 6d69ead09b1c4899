package com.aldelin.mobile.library.interceptor;

import com.aldelin.appcloud.lib.common.http.protocol.ApiStatus;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps replies of the API gateway, which come in the unified envelope
 * {"status":xxx,"body":xxx,"error":xxx}, into what the app's parsers expect: for status OK the
 * body alone; otherwise an error reply, i.e. the header ErrorForMobile: 1 and
 * {"errorCode":"status","message":"error"} (read by OkHttpErrorProcessor). Any other reply is
 * passed on unchanged.
 */
public class GateWayResponseInterceptor implements Interceptor {

    private static final String KEY_STATUS = "status";
    private static final String KEY_BODY = "body";
    private static final String KEY_ERROR = "error";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        if (responseBody == null || !isJson(responseBody.contentType())) {
            return response;
        }
        MediaType contentType = responseBody.contentType();
        String text = responseBody.string();

        JSONObject envelope = parseEnvelope(text);
        if (envelope == null) {
            return response.newBuilder().body(ResponseBody.create(contentType, text)).build();
        }
        int status = envelope.optInt(KEY_STATUS, ApiStatus.OK);
        if (status == ApiStatus.OK) {
            return response.newBuilder()
                    .body(ResponseBody.create(contentType, valueText(envelope, KEY_BODY)))
                    .build();
        }
        ErrorResponse error = new ErrorResponse();
        error.setErrorCode(String.valueOf(status));
        error.setMessage(valueText(envelope, KEY_ERROR));
        return response.newBuilder()
                .header(ErrorResponse.KEY_HTTP_HEAD, ErrorResponse.VALUE_ERROR_CAUGHT)
                .body(ResponseBody.create(contentType, error.toJson()))
                .build();
    }

    /**
     * The reply as a JSON object when it holds the three envelope keys, else null.
     */
    private static JSONObject parseEnvelope(String text) {
        String trimmed = text.trim();
        if (!trimmed.startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(trimmed);
            if (obj.has(KEY_STATUS) && obj.has(KEY_BODY) && obj.has(KEY_ERROR)) {
                return obj;
            }
        } catch (JSONException e) {
            // not JSON: passed on as it is
        }
        return null;
    }

    /**
     * A string value as it is, an object or array as JSON text, null as "".
     */
    private static String valueText(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /**
     * JSON and text replies are examined; others (files, images) stream through untouched.
     */
    private static boolean isJson(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        return mediaType.subtype().contains("json") || "text".equals(mediaType.type());
    }
}
