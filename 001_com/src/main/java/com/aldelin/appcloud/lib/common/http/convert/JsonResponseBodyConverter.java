package com.aldelin.appcloud.lib.common.http.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Reads the body as one org.json.JSONObject; a body that is not a JSON object fails with IOException.
 */
final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    JsonResponseBodyConverter() {

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        try {
            return (T) new org.json.JSONObject(response);
        } catch (org.json.JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
