package com.aldelin.appcloud.lib.common.internet.component;

import java.io.Serializable;

/**
 * One name/value form parameter of an OkHttp request (see OkHttpClientManager, HttpUtils).
 */
public class OkNameValuePair implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String name;
    private final String value;

    public OkNameValuePair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value == null ? this.name : this.name + "=" + this.value;
    }
}
