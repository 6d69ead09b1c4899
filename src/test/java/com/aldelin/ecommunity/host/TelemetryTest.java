package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;

import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.appcloud.razor.sdk.log.FetchLogServer;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;
import com.aldelin.ecommunity.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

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
        String count = "/mobile/razorCrashManage/countRazorCrashs.action?stacktrace=" + URLEncoder.encode("巡查轨迹写入失败", "UTF-8");
        runUntil(() -> ask("wangge1", count).equals("{\"data\":1}"));
        assertEquals("{\"data\":1}", ask("wangge1", count));
    }
}
