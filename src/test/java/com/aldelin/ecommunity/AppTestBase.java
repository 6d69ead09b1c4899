package com.aldelin.ecommunity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;

import com.aldelin.appcloud.lib.common.http.HttpClient;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.stub.server.BackendServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Shared by the tests: the backend stand-in on the port the app's settings name, the main looper run until
 * the app has answered, and a clean HTTP client manager for each test (Robolectric creates the application
 * for every test while the app's singletons live on in the sandbox, and the app adds its global
 * interceptors once per process, to OkHttpClientManager's client and the uploads' HttpClient).
 */
public abstract class AppTestBase {
    protected BackendServer server;

    protected BackendServer startServer() throws Exception {
        server = BackendServer.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
        return server;
    }

    /** Runs the main looper (and the app's worker threads) until condition holds, for at most six seconds. */
    protected static void runUntil(Condition condition) throws Exception {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until the app's requests have ended and their answers are handled (none running for a while). */
    protected static void runUntilAnswered() throws Exception {
        final int[] quiet = {0};
        runUntil(() -> {
            quiet[0] = OkHttpClientManager.getClinet().dispatcher().runningCallsCount() > 0 ? 0 : quiet[0] + 1;
            return quiet[0] > 10;
        });
    }

    /** Runs the main looper until the app starts an activity, and returns its intent (or null). */
    protected static Intent nextStartedActivity() throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Signs in through the app's login screen (the server must be started) and returns the intent it opened home with. */
    protected static Intent signIn(String userName, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // a screen started before this sign-in is not the home it opens
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((EditText) login.findViewById(R.id.login_user_name)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return nextStartedActivity();
    }

    /** Signs user in over HTTP (beside the app) and posts the form (name, value, ...) or one JSON body to the stand-in's path; returns the answer. */
    protected static String ask(String user, String path, String... form) throws Exception {
        String server = "http://127.0.0.1:" + RuntimeEnvironment.getApplication().getString(R.string.server_port);
        HttpURLConnection login = (HttpURLConnection) new URL(server + "/mobile/userMobileManage/login.action?userName="
                + user + "&password=123456").openConnection();
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        c.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
        StringBuilder body = new StringBuilder(form.length == 1 ? form[0] : "");
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c.setDoOutput(true);
        if (form.length == 1) {
            c.setRequestProperty("Content-Type", "application/json");
        }
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    @After
    public void stopServerAndDropHttpClientManager() throws Exception {
        if (server != null) {
            server.stop();
        }
        Field instance = OkHttpClientManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the uploads' client (HttpClient) is handed the same interceptors: back to a new one's client
        Constructor<HttpClient> fresh = HttpClient.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field client = HttpClient.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        client.set(HttpClient.getIns(), client.get(fresh.newInstance()));
    }
}
