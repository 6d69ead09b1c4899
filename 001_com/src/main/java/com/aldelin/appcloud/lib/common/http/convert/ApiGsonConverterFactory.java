package com.aldelin.appcloud.lib.common.http.convert;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter for replies in the unified {"status","body","error"} envelope (see
 * ApiGsonResponseBodyConverter); a reply declared as org.json.JSONObject is parsed as such.
 */
public final class ApiGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static ApiGsonConverterFactory create() {
        return new ApiGsonConverterFactory(new Gson());
    }

    private ApiGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == JSONObject.class) {
            return new JsonResponseBodyConverter<JSONObject>();
        }
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new ApiGsonResponseBodyConverter<>(gson, adapter);
    }
}
