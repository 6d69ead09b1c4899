package com.aldelin.appcloud.update.sdk.impl;

import com.aldelin.appcloud.update.sdk.AppUgradeUtil;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;

import org.garrotra.framework.updatepluginlib.base.CheckWorker;
import org.garrotra.framework.updatepluginlib.model.CheckEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 应用升级检测的 HTTP 请求：POST 时把 AppUgradeUtil.generateParam 生成的 JSON 作为请求体，
 * 返回响应文本交给 BaseCheckWorker.parse 解析
 */
public class HttpDefaultCheckWorker extends CheckWorker {
    private static final int TIMEOUT = 30000;

    @Override
    protected String check(CheckEntity entity) throws Exception {
        boolean post = "POST".equalsIgnoreCase(entity.getMethod());
        HttpURLConnection conn = (HttpURLConnection) new URL(entity.getUrl()).openConnection();
        try {
            conn.setRequestMethod(post ? "POST" : "GET");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            conn.setRequestProperty("Accept", "application/json");
            if (post) {
                String body = AppUgradeUtil.generateParam(AppUpgradeConfig.getContext());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("update check failed: HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
