package com.aldelin.appcloud.razor.sdk;

import com.aldelin.appcloud.library.deviceutils.DeviceLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Razor 请求的日志拦截器：调试模式下记录每个请求的地址、状态码和耗时
 */
public class RazorInterceptor implements Interceptor {
    private static final String TAG = "RAZORAgent";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!RazorAgent.isDebugEnabled()) {
            return chain.proceed(request);
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        DeviceLog.d(TAG, RazorInterceptor.class, request.method() + " " + request.url() + " -> "
                + response.code() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
