package com.aldelin.appcloud.plugin.sdk.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Builds converters that read a connection's stream with the Gson adapter for a given type.
 */
public final class GsonUtil {
	/** Gson instance used for parsing and printing. */
    private final Gson gson;

    public static GsonUtil newInstance() {
        return newInstance(new Gson());
    }
    public Gson getGson() {
    	return this.gson;
    }
    
    /**
     * @param gson to be inject.
     * @return instance of <code>GsonUtil</code>.
     * @throws NullPointerException if gson is null.
     */
    public static GsonUtil newInstance(Gson gson) {
        // Fails at construction instead of at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new GsonUtil(gson);
    }

    private GsonUtil(Gson gson) {
        this.gson = gson;
    }

    public IConverter<URLConnectionInfo, ?> getConverter(Type type) {
        // Gson caches adapters per type, so repeated calls with the same type reuse one adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new InputStreamConverter<>(gson,
                adapter);
    }
}
