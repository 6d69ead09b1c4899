/*
 * Reports plugin upgrade events to a server as JSON. doEvent and doDownloadingEvent fill an
 * EventData with the host app's key, device id, package name and version code, then hand it to
 * sendEvent. sendEvent stamps the time and posts the event to PluginConfig.urlEventReport. The
 * post runs on the calling thread unless that is the main thread, in which case it moves to an
 * AsyncTask. Failures are only printed and never returned, and PluginSdkContext must already hold
 * a context or building the event throws.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.Gson;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.messagecenter.api.util.StringUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.garrotra.framework.updatepluginlib.impl.HttpException;
import org.garrotra.framework.updatepluginlib.aldelin.EventData;
import org.garrotra.framework.updatepluginlib.aldelin.UpgradeEventCallback;

public class PluginUpgradeEventCallback implements UpgradeEventCallback {

    /**
     * Twenty seconds in milliseconds, applied only to connecting; no read timeout is set.
     */
    private static final int TIMEOUT = 20000;

    /**
     * One Gson instance, shared by all callers, serialises every event.
     */
    private static Gson gson = new Gson();

    @Override
    public void doEvent(String actionType, int versionCode, String errMsg) {
        doEvent(actionType, null, versionCode, errMsg);
    }

    @Override
    public void doEvent(String actionType, String sourceName, int versionCode, String errMsg) {
        EventData eventData = new EventData();
        eventData.setActionType(actionType);
        eventData.setErrmsg(errMsg);
        eventData.setAppKey(PluginConfig.getAppKey());
        eventData.setM2(DeviceCommonUtil.getDeviceId());
        eventData.setPackageName(PluginSdkContext.getContext().getPackageName());
        eventData.setVersionCode(PackageCommonUtils.getPackageVersionCode(PluginSdkContext.getContext(),
                PluginSdkContext.getContext().getPackageName()));
        eventData.setSourceType("plugin");
        // A null sourceName, which the three-argument doEvent passes, is sent as plugin.
        eventData.setSourceName(sourceName != null ? sourceName : "plugin");
        eventData.setSourceVersionCode(versionCode);

        sendEvent(eventData);
    }

    public void doDownloadingEvent(String actionType, int downloadingCount) {
        final EventData eventData = new EventData();
        eventData.setActionType(actionType);
        eventData.setErrmsg("");
        eventData.setAppKey(PluginConfig.getAppKey());
        eventData.setM2(DeviceCommonUtil.getDeviceId());
        eventData.setPackageName(PluginSdkContext.getContext().getPackageName());
        eventData.setVersionCode(PackageCommonUtils.getPackageVersionCode(PluginSdkContext.getContext(),
                PluginSdkContext.getContext().getPackageName()));
        // Here the host app reports on itself: the source name and source version copy the host
        // package name and version code set just above.
        eventData.setSourceName(eventData.getPackageName());
        eventData.setSourceType("plugin");
        eventData.setSourceVersionCode(eventData.getVersionCode());
        eventData.setDownloadingCount(downloadingCount);

        sendEvent(eventData);
    }

    public void sendEvent(EventData eventData) {
        // The time is set at send time, overwriting any value the caller put on the event.
        eventData.setTime(System.currentTimeMillis());
        // Off the main thread, the post runs synchronously and blocks the caller until it
        // finishes. On the main thread it moves to a background AsyncTask, because Android forbids
        // network access there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runSendEvent(eventData);
        } else {
            // A final local is captured by the anonymous task; doInBackground ignores the execute
            // argument.
            final EventData data = eventData;
            new AsyncTask<String, Integer, String>() {
                @Override
                protected String doInBackground(String... urls) {
                    runSendEvent(data);
                    return null;
                }
            }.execute("");
        }
    }

    private void runSendEvent(EventData eventData) {
        String UrlEventReport = PluginConfig.urlEventReport;
        // A null or empty URL turns reporting off without any network call.
        if (StringUtil.isEmpty(UrlEventReport)) {
            return;
        }

        InputStream is = null;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(UrlEventReport);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream can send the JSON body.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(TIMEOUT);

            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            String content = gson.toJson(eventData);

            // The JSON is encoded as UTF-8 to match the charset in the Content-Type header.
            wr.write(content.getBytes("UTF-8"));
            wr.flush();
            wr.close();

            /**
             * 获取响应码
             */
            int responseCode = conn.getResponseCode();
            // Only 200 counts as success. Any other status, including other 2xx codes, is thrown
            // as HttpException and then printed by the catch below.
            if (responseCode == 200) {
                is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder responsebuff = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    responsebuff.append(line);
                }
                String response = responsebuff.toString();
            } else {
                throw new HttpException(responseCode, conn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every path: the streams are closed first, with each close error
            // printed on its own, and then the connection is disconnected.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
