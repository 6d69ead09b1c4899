package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.R;
import com.aldelin.ecommunity.activities.UpdateVersionActivity;
import com.aldelin.ecommunity.patrol.PatrolTest;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;
import com.aldelin.ecommunity.plugin.syssetting.enter.LoginActivity;
import com.aldelin.ecommunity.service.AldelinService;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoMaster;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntity;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.entity.WorkMemo;
import com.aldelin.mobile.library.frameworkupdate.RemoteLoading;
import com.aldelin.mobile.library.helper.CalendarHelper;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.GridPatrolWithMapActivity;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The host's own jobs: session expiry, background service, update prompt, base data, work memo sync. */
@RunWith(RobolectricTestRunner.class)
public class HostTest extends AppTestBase {

    /** The server forgets the session (it restarts): the next request of the app is answered 302 and leads back to login. */
    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = PatrolTest.openPatrolMap(PatrolTest.homeWithLocation("wangge1"));
        server.stop();
        startServer();
        map.findViewById(R.id.btn_start_portal).performClick();
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra(MyGlobalApplication.FromHomeIntent, false));
        assertEquals(View.VISIBLE, map.findViewById(R.id.btn_start_portal).getVisibility());
    }

    /** The same 302 while the app holds no current screen (as when the system started it for its service): it still leads to login. */
    @Test
    public void expiredSessionWithNoCurrentScreenLeadsBackToLogin() throws Exception {
        startServer();
        GridPatrolWithMapActivity map = PatrolTest.openPatrolMap(PatrolTest.homeWithLocation("wangge1"));
        server.stop();
        startServer();
        Utils.setCurrentActivity(null);
        map.findViewById(R.id.btn_start_portal).performClick();
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("账号已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /** An issue saved on the phone (offline draft) is still there when an app update raises the database version. */
    @Test
    public void savedIssueOutlivesAppUpdate() throws Exception {
        GreenDaoManager db = GreenDaoManager.getInstance();
        db.initInBackground();
        IssueCacheEntity saved = new IssueCacheEntity();
        saved.setSubject("路灯损坏");
        db.getDaoSession().getIssueCacheEntityDao().insert(saved);
        // the file as the previous app version left it
        db.getDb().setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.getDb().close();
        db.initInBackground();
        List<IssueCacheEntity> kept = db.getDaoSession().getIssueCacheEntityDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("路灯损坏", kept.get(0).getSubject());
    }

    /** The application starts the background service, which schedules the nightly logout for 2 o'clock. */
    @Test
    public void backgroundServiceSchedulesNightlyLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !AldelinService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        Robolectric.buildService(AldelinService.class, started).create();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals("logout", shadowOf(alarm.operation).getSavedIntent().getAction());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(2, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + 24L * 3600 * 1000);
    }

    /** With an update in its "info" extra the screen asks to update (version and notes); "later" closes it; without, nothing. */
    @Test
    public void updateScreenShowsTheUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(UpdateVersionActivity.class, new Intent(app, UpdateVersionActivity.class)).setup();
        assertNull(ShadowDialog.getLatestDialog());

        MobileUpdate update = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(
                "{\"id\":7,\"version\":\"2.3.0\",\"build\":\"230\",\"url\":\"/files/7/ecommunity.apk\","
                        + "\"information\":\"巡查轨迹按距离保存\",\"updateDate\":\"2024-05-01 08:00:00\"}", MobileUpdate.class);
        UpdateVersionActivity screen = Robolectric.buildActivity(UpdateVersionActivity.class,
                new Intent(app, UpdateVersionActivity.class).putExtra("info", update)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("2.3.0", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals("巡查轨迹按距离保存", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        View later = PatrolTest.withText(dialog.getWindow().getDecorView(), "以后再说");
        later.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Signing in loads the base data the screens read: the user's organisations (their own, after another user's) and the issue types. */
    @Test
    public void signInLoadsBaseData() throws Exception {
        startServer();
        signIn("xixi", "123456");
        signIn("wangge1", "123456");
        assertEquals("西溪社区第一网格", DataCache.LoginUser.getUserBelongOrg().getOrgName());
        signIn("xixi", "123456");
        assertEquals("西溪街道", DataCache.LoginUser.getUserBelongOrg().getOrgName());
        assertEquals(3, DataCache.LoginUser.issueTypes.size());
        assertEquals("矛盾纠纷", DataCache.LoginUser.issueTypes.get(0).getContent());
        assertTrue(DataCache.LogType.getAllTypes().get("民生服务").getSubTypes().size() == 2);
    }

    /** A memo written in the calendar is sent by the sync and comes back from the server; deleted, it is gone there. */
    @Test
    public void workMemoIsSyncedToTheServer() throws Exception {
        startServer();
        Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup();
        WorkMemo memo = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(
                "{\"memoContents\":\"走访西溪路1号张三\",\"addMemoDate\":\"2024-05-02\"}", WorkMemo.class);
        CalendarHelper.History.add(new NameValueObject<Integer, Object>(CalendarHelper.ADD, memo));
        ShadowToast.reset();
        CalendarHelper.scheduleSycnMemo();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("备忘录同步成功", ShadowToast.getTextOfLatestToast());
        assertTrue(CalendarHelper.History.isEmpty());

        List<WorkMemo> memos = RemoteLoading.getMemo();
        assertEquals(1, memos.size());
        assertEquals("走访西溪路1号张三", memos.get(0).getMemoContents());
        Calendar day = Calendar.getInstance();
        day.setTime(memos.get(0).getAddMemoDate());
        assertEquals(2, day.get(Calendar.DAY_OF_MONTH));

        // deleted in the calendar: the next sync sends the synced memo's id, and the server drops it
        CalendarHelper.History.add(new NameValueObject<Integer, Object>(CalendarHelper.DELETE, memos.get(0).getId()));
        ShadowToast.reset();
        CalendarHelper.scheduleSycnMemo();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("备忘录同步成功", ShadowToast.getTextOfLatestToast());
        assertTrue(RemoteLoading.getMemo().isEmpty());
    }
}
