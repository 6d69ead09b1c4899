package com.aldelin.ecommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.stub.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the backend stand-in: refusals, then a user stored as DataCache reads it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    private BackendServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(18080);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the credentials, taps login and runs the main looper until a toast shows or the screen finishes. */
    private String signIn(String name, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null && !login.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyPasswordIsRefusedWithoutRequest() throws Exception {
        assertEquals("请输入用户名和密码", signIn("wangge1", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        assertEquals("用户名或密码错误", signIn("wangge1", "bad"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordStoresUser() throws Exception {
        signIn("wangge1", "123456");
        assertEquals("wangge1", DataCache.LoginUser.getCurrentUser().getUserName());
        assertEquals("西溪社区第一网格", DataCache.LoginUser.getCurrentUser().getOrganization().getOrgName());
    }
}
