/*
 * Holds a Type and wraps an existing generator in an inner ResponseGenerator that passes generate
 * and newInstance straight through to it.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 持有type信息，并包装Response生成器
 */
public class ReflectUtil<T> {
    private Type type;

    public ReflectUtil(Type type) {
        this.type = type;
    }
    /**
     * 生成Response生成器
     * e.g. new ReflectUtil<T>(Type).newGenerator(HttpUtil<T>)
     */
    public IResponseGenerator<T> newGenerator(IResponseGenerator<T> generator) {
        return new ResponseGenerator<>(generator);
    }

    class ResponseGenerator<T> implements IResponseGenerator<T> {
        private IResponseGenerator<T> responseGenerator;

        @Override
        public Object clone() throws CloneNotSupportedException {
            // clone returns the wrapped generator's newInstance result, not a copy of this
            // wrapper.
            return this.newInstance();
        }

        public ResponseGenerator(IResponseGenerator generator) {
            responseGenerator = generator;
        }

        @Override
        public Response<T> generate() throws IOException {
            return responseGenerator.generate();
        }

        @Override
        public IResponseGenerator<T> newInstance() {
            // Returns the wrapped generator's new instance directly, so the result is no longer
            // wrapped.
            return responseGenerator.newInstance();
        }
    }
}
