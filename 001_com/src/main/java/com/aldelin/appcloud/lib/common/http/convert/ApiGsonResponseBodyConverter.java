/*
 * Retrofit converter that turns a response body into T by first normalizing it into an
 * ApiResponse. The body is read whole, checked for emptiness, then parsed with fastjson to detect
 * one of two envelope shapes whose body, status and error are copied; anything else becomes the
 * body with status OK. When ApiResponse reports its code invalid, the body is closed and an
 * IOException carries a cleaned-up error message. Otherwise the body text is returned as is when T
 * resolves to String or the text is not JSON, and is parsed by the Gson adapter in other cases.
 */
package com.aldelin.appcloud.lib.common.http.convert;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonReader;
import com.aldelin.appcloud.lib.common.http.protocol.ApiResponse;
import com.aldelin.appcloud.lib.common.http.protocol.ApiStatus;
import com.aldelin.appcloud.lib.common.logger.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ApiGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final static String LOG_PRESTR = "<<----  ";
    private final static String ClassName_String = "java.lang.String";
    private static final boolean allowOldApi = true;
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    ApiGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        Logger.d(LOG_PRESTR + response);
        // 统一API返回类
        ApiResponse alresponse =
                new ApiResponse();

        boolean returnString = false;
        // 第一步，检查返回值是否为空
        if (TextUtils.isEmpty(response)) {
            alresponse.setStatus(ApiStatus.NULL_RESPONSE);
        } else {
            // 第二步，检查目标转换类型是否为String，如果是直接返回
            try {
                // The reflective lookup throws when the adapter's class has no parameterized
                // superclass; the catch only logs, so returnString stays false and the body goes
                // through Gson.
                Type superType = getSuperclassTypeParameter(adapter.getClass());
                if (superType instanceof Class<?>
                        && ((Class<?>) superType).getName().equals(ClassName_String)) // Class<String>.class
                    returnString = true;

            } catch (Exception ex) {
                Log.e("lib.http", "获取目标转换类型失败:" + ex.getMessage());
            }
            // 第三步，检查是否为统一API返回值  {"status":xxx,"body":xxx,"error":xxx}
            boolean formatted = false;
            try {
                JSONObject jsonObj = JSON.parseObject(response);
                // For an envelope with a non-null error, error, body and status come from their
                // own keys; a missing status reads as 0 through getIntValue.
                if (jsonObj.get("error") != null) {
                    alresponse.setError(jsonObj.getString("error"));
                    formatted = true;
                    alresponse.setBody(jsonObj.getString("body"));
                    alresponse.setStatus(jsonObj.getIntValue("status"));
                }else if(jsonObj.get("errorCode")!=null){
                    alresponse.setError(jsonObj.getString("message"));
                    formatted = true;
                    alresponse.setBody(jsonObj.getString("message"));
                    alresponse.setStatus(jsonObj.getIntValue("errorCode"));

                } else if (jsonObj.containsKey("body")
                        && jsonObj.containsKey("status")
                        && jsonObj.containsKey("error")) {
                    formatted = true;
                    alresponse.setBody(jsonObj.getString("body"));
                    alresponse.setStatus(jsonObj.getIntValue("status"));
                    alresponse.setError(jsonObj.getString("error"));
                }
            } catch (Exception e) {
                // Text that fastjson cannot parse as an object, such as plain text, lands here; a
                // top-level array keeps returnString as computed so Gson can read it.
                formatted = false;
                // 不是JSON对象：顶层数组交给Gson解析，其余按原始字符串返回
                if (!response.trim().startsWith("["))
                    returnString = true;
            }
            // allowOldApi is a constant true, so any unrecognized JSON object or non-JSON text
            // passes through whole with status OK.
            if (!formatted && allowOldApi) {
                alresponse.setBody(response);
                alresponse.setStatus(ApiStatus.OK);
            }
        }
        // Strips double quotes and literal backslash-n sequences from the error; a null or empty
        // error becomes an empty string, so later getError calls do not return null.
        alresponse.setError(TextUtils.isEmpty(alresponse.getError()) ? "" : alresponse.getError().replaceAll("\"", "").replaceAll("\\\\n", ""));
        if (alresponse.isCodeInvalid()) {
            value.close();
            if ("".equals(alresponse.getError()) || alresponse.getError() == null){
                alresponse.setError("服务器正在维护中");
            }
            // For example, an error starting with Failed to connect is replaced by the generic
            // reconnect message before being thrown; the body was already closed above.
            if (alresponse.getError().toLowerCase().startsWith("unable to") ||
                    alresponse.getError().toLowerCase().startsWith("failed to") ||
                    alresponse.getError().toLowerCase().startsWith("json")) {
                alresponse.setError("服务器连接错误，请重试");
            }
            throw new IOException(alresponse.getError());

        }

        try {
            if (returnString)
                return (T) alresponse.getBody();
            else {
                // A null body, such as a matched envelope with no body key, yields null without
                // calling the adapter.
                if (alresponse.getBody() == null)
                    return null;
                StringReader reader = new StringReader(alresponse.getBody());
                JsonReader jsonReader = gson.newJsonReader(reader);
                return adapter.read(jsonReader);
            }
        } finally {
            // The close runs whether the adapter read succeeds or throws.
            value.close();
        }
    }

    /**
     * Returns the first type argument of the class's generic superclass, canonicalized by Gson; a
     * non-generic superclass throws RuntimeException.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


}
