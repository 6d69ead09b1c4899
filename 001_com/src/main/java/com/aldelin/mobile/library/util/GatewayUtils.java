package com.aldelin.mobile.library.util;

import com.aldelin.mobile.library.interceptor.BasicParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * 网关相关工具。请求默认经 GateWayRequestInterceptor 改写为网关格式; 访问不经网关的第三方地址时,
 * 以 {@link #ignoreGatewayParams()} 作为请求头, 拦截器见到该头即原样放行(并去掉该头)。
 */
public class GatewayUtils {

    /**
     * 不经网关改写的请求头
     */
    public static Map<String, String> ignoreGatewayParams() {
        Map<String, String> headers = new HashMap<>();
        headers.put(BasicParamsInterceptor.HEADER_IGNORE_GATEWAY, "true");
        return headers;
    }
}
