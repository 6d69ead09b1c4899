package com.aldelin.ecommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldelin.ecommunity.common.view.module.enter.WelcomeActivity;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: MainApplication, then the launcher WelcomeActivity preloading the plugins and opening the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /** Runs the main looper until the app starts an activity. */
    static Intent waitForStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void welcomePreloadsPluginsAndOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitForStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromLoginKey", false));
        assertEquals("插件全部加载成功", ((TextView) welcome.findViewById(R.id.loading_text)).getText().toString());
        assertTrue(welcome.isFinishing());
    }
}
