package com.aldelin.appcloud.update.sdk;

import android.util.Log;

import com.google.gson.Gson;

import org.garrotra.framework.updatepluginlib.aldelin.EventData;
import org.garrotra.framework.updatepluginlib.aldelin.UpgradeEventCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 升级事件回调的基类：子类组装 EventData，sendEvent 把它以 JSON POST 到事件上报地址
 */
public abstract class AbsUpgradeEventCallback implements UpgradeEventCallback {
    private static final String TAG = "UpgradeEvent";
    private static final int TIMEOUT = 20000;
    /** One background thread, so events go out one at a time in the order they were made. */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();
    private static final Gson GSON = new Gson();

    /**
     * Stamps the event with the current time and posts it on a background thread; an empty url
     * drops the event, and send failures are only logged.
     */
    protected void sendEvent(final String url, final EventData eventData) {
        if (url == null || url.trim().length() == 0 || eventData == null) {
            return;
        }
        eventData.setTime(System.currentTimeMillis());
        final String content = GSON.toJson(eventData);
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(url, content);
                } catch (Exception e) {
                    Log.e(TAG, "upgrade event report failed: " + e.getMessage());
                }
            }
        });
    }

    private static void post(String url, String content) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // the reply body is not used; it is read so the connection can be reused
            }
            in.close();
        } finally {
            conn.disconnect();
        }
    }
}
