package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;

import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.appcloud.razor.sdk.log.FetchLogServer;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Crash and fetch-log reporting: the fetch-log config is read from the server; a crash is sent to the server and stored there. */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest extends AppTestBase {

    @Test
    public void configIsReadAndCrashIsStored() throws Exception {
        startServer();
        new FetchLogServer().getConfig();
        runUntil(() -> "wangge1,wangge2".equals(SharePreferenceUtils.getInstance(RazorAgent.getContext()).getFetchEventUsers()));
        assertEquals("wangge1,wangge2", SharePreferenceUtils.getInstance(RazorAgent.getContext()).getFetchEventUsers());

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("巡查轨迹写入失败");
        });
        worker.start();
        worker.join();
        String sid = session("wangge1");
        String count = "/mobile/razorCrashManage/countRazorCrashs.action?stacktrace=" + URLEncoder.encode("巡查轨迹写入失败", "UTF-8");
        runUntil(() -> post(count, sid, "").equals("{\"data\":1}"));
        assertEquals("{\"data\":1}", post(count, sid, ""));
    }

    /** Signs in over HTTP (another user than the app's) and returns the session cookie. */
    static String session(String user) throws Exception {
        HttpURLConnection c = open("/mobile/userMobileManage/login.action?userName=" + user + "&password=123456", null);
        c.getResponseCode();
        return c.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** POSTs body (JSON) to the server with the session, returns the answer. */
    static String post(String path, String cookie, String body) throws Exception {
        HttpURLConnection c = open(path, cookie);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(answer);
        }
        return answer.toString("UTF-8");
    }

    private static HttpURLConnection open(String path, String cookie) throws Exception {
        String port = RuntimeEnvironment.getApplication().getString(R.string.server_port);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        return c;
    }
}
