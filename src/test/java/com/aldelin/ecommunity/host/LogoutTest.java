package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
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
        // the broadcast comes to a home that has its cards' counts (at night, long after they were asked for)
        ViewGroup cards = (ViewGroup) home.getSupportFragmentManager().findFragmentByTag("首页").getView().findViewById(R.id.ll_card);
        runUntil(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if ("0".equals(((TextView) cards.getChildAt(i).findViewById(R.id.tv_count1)).getText().toString())) return false;
            }
            return true;
        });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("logout"));
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(MyGlobalApplication.FromHomeIntent, false));
        assertTrue(home.isFinishing());
    }
}
