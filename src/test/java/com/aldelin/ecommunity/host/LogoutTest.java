package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.mobile.library.MyGlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background service's nightly "logout" broadcast signs out of home to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AppTestBase {

    @Test
    public void nightlyLogoutReturnsToLogin() throws Exception {
        startServer();
        HomeNewActivity home = Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("logout"));
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(MyGlobalApplication.FromHomeIntent, false));
        assertTrue(home.isFinishing());
    }
}
