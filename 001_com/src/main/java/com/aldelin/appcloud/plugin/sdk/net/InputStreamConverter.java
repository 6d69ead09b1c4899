/*
 * Reads JSON from a connection's stream into T through a Gson TypeAdapter. Both the reader and the
 * stream are closed whether parsing succeeds or throws, so each call consumes the stream once.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

public class InputStreamConverter<T> implements IConverter<URLConnectionInfo, T> {
    private final Gson gson;
    private final TypeAdapter<T> typeAdapter;

    InputStreamConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.typeAdapter = adapter;
    }

    @Override
    public T convert(URLConnectionInfo value) throws IOException {
        // InputStreamReader without a charset argument decodes with the platform default charset.
        InputStreamReader streamReader = new InputStreamReader(value.getInputStream());
        JsonReader jsonReader = gson.newJsonReader(streamReader);
        try {
            return typeAdapter.read(jsonReader);
        } finally {
            try {
                // A failure to close the reader is ignored so that closeInputStream below still
                // runs.
                streamReader.close();
            } catch (Exception e) {

            }
            value.closeInputStream();
        }
    }
}
