package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.ecommunity.AppTestBase;
import com.aldelin.ecommunity.plugin.home.activity.HomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Message push: signing in logs the user in on the push channel; a message another user sends to them is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void messageFromAnotherUserIsNotified() throws Exception {
        startServer();
        signIn("wangge1", "123456");
        runUntil(() -> MsgPushManager.getInstance().isLogined());
        assertEquals("wangge1", MsgPushManager.getInstance().getUserName());

        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":1}", pushNotify("wangge1"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> shadowOf(nm).size() > 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("巡查提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请今天完成网格巡查", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Home's end (a sign-out) ends the user's channel: the next user signed in gets their pushes, the first none. */
    @Test
    public void channelFollowsTheUserSignedInNext() throws Exception {
        startServer();
        ActivityController<HomeNewActivity> home = Robolectric.buildActivity(HomeNewActivity.class, signIn("wangge1", "123456")).setup();
        runUntil(() -> MsgPushManager.getInstance().isLogined());
        runUntilAnswered(); // home's count requests answered while the user is still signed in
        home.destroy();
        signIn("xixi", "123456");
        runUntil(() -> "xixi".equals(MsgPushManager.getInstance().getUserName()));
        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":1}", pushNotify("xixi"));
        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":0}", pushNotify("wangge1"));
    }

    /** Another user sends the user a pushNotify message. */
    private static String pushNotify(String user) throws Exception {
        return ask("wangge2", "/msgpush/send", "{\"clientNamespace\":\"ecommunity\",\"room\":\"" + user + "\",\"msgType\":\"pushNotify\","
                + "\"msgContent\":\"{\\\"title\\\":\\\"巡查提醒\\\",\\\"content\\\":\\\"请今天完成网格巡查\\\"}\"}");
    }
}
