package com.aldelin.appcloud.msgpush.sdk.util;

import com.aldelin.appcloud.plugin.sdk.net.GsonUtil;
import com.aldelin.appcloud.plugin.sdk.net.IConverter;
import com.aldelin.appcloud.plugin.sdk.net.Request;
import com.aldelin.appcloud.plugin.sdk.net.RequestWrapper;
import com.aldelin.appcloud.plugin.sdk.net.Response;
import com.aldelin.appcloud.plugin.sdk.net.URLConnectionInfo;
import com.aldelin.messagecenter.api.MessageInfo;
import com.aldelin.messagecenter.api.Result;

import java.io.IOException;

/**
 * 向消息中心提交消息，使用插件 SDK 的 HTTP 实现（plugin.sdk.net.HttpUtil）
 */
public class HttpUtil {

    /**
     * POSTs the message as JSON to url and reads the reply as a Result. Blocking, so callers run
     * it off the main thread; a non-2xx reply throws IOException.
     */
    @SuppressWarnings("unchecked")
    public static Result sendMsg(String url, MessageInfo info) throws IOException {
        Request request = new RequestWrapper().wrap(Request.Method.POST, url, info, null, "application/json");
        IConverter<URLConnectionInfo, Result> converter =
                (IConverter<URLConnectionInfo, Result>) GsonUtil.newInstance().getConverter(Result.class);
        Response<Result> response = new com.aldelin.appcloud.plugin.sdk.net.HttpUtil<Result>(request, converter).generate();
        if (!response.isSuccess()) {
            byte[] error = response.getErrorBody();
            throw new IOException("send message failed: " + (error == null ? "" : new String(error, "UTF-8")));
        }
        return response.body();
    }
}
