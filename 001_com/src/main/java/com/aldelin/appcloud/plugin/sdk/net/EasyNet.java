/*
 * HTTP client whose request overloads default to POST, no extra headers and a JSON content type,
 * and all of them end in the six-argument request. That method reads the listener's generic type
 * argument, wraps the call into a Request, builds a Gson converter for that type, and calls
 * generate on the resulting generator in the calling thread. The outcome is posted through
 * HandlerUtil to the listener's onSuccess or onError. Because EasyNet extends
 * AsyncProxy<IRequest>, async() returns an IRequest proxy whose calls run these methods on the
 * pool.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class EasyNet extends AsyncProxy<IRequest> implements IRequest {
    public static EasyNet newInstance() {
        return new EasyNet();
    }

    @Override
    public <T> void request(String url, Object params,
                            IResponseListener<T> listener) {
        request(Request.Method.POST, url, params, listener);
    }

    @Override
    public <T> void request(String url, Object params, String contentType,
                            IResponseListener<T> listener) {
        request(Request.Method.POST, url, params, null, contentType, listener);
    }

    @Override
    public <T> void request(Request.Method method, String url, Object params,
                            IResponseListener<T> listener) {
        request(method, url, params, null, listener);
    }

    @Override
    public <T> void request(Request.Method method, String url, Object params,
                            Map<String, String> headers, IResponseListener<T> listener) {
        request(method, url, params, headers, "application/json", listener);
    }

    @Override
    public <T> void request(Request.Method method, String url, Object params,
                            Map<String, String> headers, String contentType,
                            final IResponseListener<T> listener) {
        // The listener class must implement IResponseListener<X>, directly or through a
        // superclass. X decides both the Gson adapter and the type cast for onSuccess.
        Type type = getReturnType(listener.getClass());
        RequestWrapper requestWrapper = new RequestWrapper();
        final Request request = requestWrapper.wrap(method, url, params,
                headers, contentType);
        ReflectUtil listenerUtil = new ReflectUtil<T>(type);

        GsonUtil guGsonUtil=GsonUtil.newInstance();
        IConverter<URLConnectionInfo, ?> converter = guGsonUtil.getConverter(type);
        HttpUtil httpUtil = new HttpUtil(request,converter);

        final IResponseGenerator generator = listenerUtil.newGenerator(httpUtil);


        try {
            final Response response = generator.generate();
            // A response that is not successful yields error 20105, while an IOException yields
            // 20102 with the exception's message; both pass 3 as the first onError argument.
            if (response.mSuccess) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess((T) response.body());
                    }
                });
            } else {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(3, 20105,
                                "server response exception", null);
                    }
                });
            }
        } catch (final IOException e) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(3, 20102, e.getMessage(), null);
                }
            });
        }
    }

    /**
     * Walks up the superclasses until one of them declares IResponseListener among its generic
     * interfaces.
     */
    private Type getReturnType(Class clazz) {
        Type type = getGenericType(clazz.getGenericInterfaces());
        while (type == null) {
            clazz = clazz.getSuperclass();
            type = getGenericType(clazz.getGenericInterfaces());
        }
        return type;
    }

    private Type getGenericType(Type genericInterfaces[]) {
        for (Type type : genericInterfaces) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Type rawType = parameterizedType.getRawType();
            // Matches by class name and returns the first type argument; for example,
            // IResponseListener<PluginData> yields PluginData.
            if (((Class) rawType).getName().equals(
                    IResponseListener.class.getName())) {
                return parameterizedType.getActualTypeArguments()[0];
            }
        }
        return null;
    }
}
