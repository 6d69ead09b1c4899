package com.aldelin.ecommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.TQStorage;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the backend stand-in: refusals, then the user stored as DataCache reads it and home opened. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        startServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials, taps login and runs the main looper until a toast shows or the screen finishes. */
    private String tapLogin(String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.login_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.getTextOfLatestToast() != null || login.isFinishing();
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void emptyPasswordIsRefusedWithoutRequest() throws Exception {
        assertEquals("请输入用户名和密码", tapLogin("wangge1", ""));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        assertEquals("用户名或密码错误", tapLogin("wangge1", "bad"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void rightPasswordStoresUserAndOpensHome() throws Exception {
        tapLogin("wangge1", "123456");
        assertEquals("wangge1", DataCache.LoginUser.getCurrentUser().getUserName());
        assertEquals("西溪社区第一网格", DataCache.LoginUser.getCurrentUser().getOrganization().getOrgName());
        Intent next = nextStartedActivity();
        assertEquals(HomeNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void orgListStoredLastMonthIsFetchedAgainAtSignIn() throws Exception {
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(monthStart.get(Calendar.YEAR), monthStart.get(Calendar.MONTH), 1, 0, 0, 0);
        SharedPrefHelper.getInstance().putString("get_manage_orgswangge1_time", String.valueOf(monthStart.getTimeInMillis() - 1000));
        TQStorage.get(RuntimeEnvironment.getApplication(), DataCache.LoginUser.SAVABLE_KEY).put(
                DataCache.LoginUser.ALL_ORG_INFOS + "wangge1", "{\"parentOrg\":{\"id\":6,\"orgName\":\"旧网格\"},\"childOrgList\":[]}");
        tapLogin("wangge1", "123456");
        assertEquals("西溪社区第一网格", DataCache.LoginUser.getAllOrgs().get(0).getOrgName());
    }
}
