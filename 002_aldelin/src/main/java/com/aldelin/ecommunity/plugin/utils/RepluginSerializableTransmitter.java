/*
 * Passes objects between Intents or Bundles as JSON strings built with Gson, instead of as
 * Serializable extras, through one lazily created shared instance. A put method stores the JSON
 * under the caller's tag. The matching get method reads that string and parses it back, either
 * into a plain class or, for generic types such as lists, through a TypeToken's Type. The reader
 * must use the same tag and a type compatible with what was written.
 */
package com.aldelin.ecommunity.plugin.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class RepluginSerializableTransmitter {

    private static final String EXTRA_SERIALIZABLE_UUID = "EXTRA_SERIALIZABLE_UUID";
    private Gson mGson;

    private RepluginSerializableTransmitter() {
        mGson = new Gson();
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    public static RepluginSerializableTransmitter getInstance() {
        if (mInstance == null) {
            synchronized (RepluginSerializableTransmitter.class) {
                if (mInstance == null) {
                    mInstance = new RepluginSerializableTransmitter();
                }
            }
        }
        return mInstance;
    }

    // 把对象转成json字符串来传递
    private String transmit(Object bean) {
        // A null bean becomes a null extra, which every getter below turns back into null.
        return bean == null ? null : getGson().toJson(bean);
    }

    /**
     * mGson is already set by the constructor, so this fallback only applies if the field was
     * cleared.
     */
    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    private static RepluginSerializableTransmitter mInstance;


    public void putSerializableWithTag(Intent intent, Object bean, String tag) {
        String json = transmit(bean);
        intent.putExtra(tag, json);
    }

    /**
     * The put methods accept any Object, but the getters require T to be Serializable, so a
     * written type must also meet that bound to be read back by them.
     */
    public void putSerializableWithTag(Bundle bundle, Object bean, String tag) {
        String json = transmit(bean);
        bundle.putString(tag, json);
    }

    public <T extends Serializable> T getSerializableWithTag(Bundle bundle, String tag, Class<T> tClass) {
        String json = bundle.getString(tag);
        // A missing tag or an empty string yields null without calling Gson.
        return TextUtils.isEmpty(json) ?
                null : getGson().fromJson(json, tClass);
    }

    public <T extends Serializable> T getSerializableWithTag(Intent intent, String tag, Class<T> tClass) {
        String json = intent.getStringExtra(tag);
        return TextUtils.isEmpty(json) ?
                null : getGson().fromJson(json, tClass);
    }

    /**
     * The raw TypeToken only supplies a runtime Type, so the result is an unchecked cast to T; a
     * mismatch surfaces as ClassCastException where the caller uses the value.
     */
    public <T extends Serializable> T getSerializableWithTag(Intent intent, String tag,
                                                             TypeToken tk) {
        String json = intent.getStringExtra(tag);
        return TextUtils.isEmpty(json) ?
                null : (T) getGson().fromJson(json, tk.getType());
    }

    public <T extends Serializable> T getSerializableWithTag(Bundle bundle, String tag,
                                                             TypeToken tk) {
        String json = bundle.getString(tag);
        return TextUtils.isEmpty(json) ?
                null : (T) getGson().fromJson(json, tk.getType());
    }
}
