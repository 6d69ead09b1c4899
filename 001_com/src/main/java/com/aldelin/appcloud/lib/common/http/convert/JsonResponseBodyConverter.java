package com.aldelin.appcloud.lib.common.http.convert;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Consumes the body, then always fails with NullPointerException, whatever the response holds.
 */
final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    JsonResponseBodyConverter() {

    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        throw new NullPointerException();
    }
}
