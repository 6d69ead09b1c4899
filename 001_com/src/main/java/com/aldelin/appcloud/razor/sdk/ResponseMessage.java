package com.aldelin.appcloud.razor.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Razor 服务端的统一返回结构：code 为 0 表示成功，msg 为说明，data 为数据文本
 */
public class ResponseMessage {
    private Integer code;
    private String msg;
    /**
     * Kept as text: a JSON string value is taken as is, and an array or object value is kept as
     * its JSON text, so callers can parse it themselves.
     */
    @JsonAdapter(RawJsonTextAdapter.class)
    private String data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Reads any JSON value into a String: strings unquoted, null as null, everything else as its
     * JSON text.
     */
    public static class RawJsonTextAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.STRING) {
                return in.nextString();
            }
            JsonElement element = new JsonParser().parse(in);
            return element.toString();
        }
    }
}
