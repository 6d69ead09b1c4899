package com.aldelin.ecommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

    @Test
    public void welcomePreloadsPluginsAndOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromLoginKey", false));
        assertEquals("插件全部加载成功", ((TextView) welcome.findViewById(R.id.loading_text)).getText().toString());
        assertTrue(welcome.isFinishing());
    }
}
