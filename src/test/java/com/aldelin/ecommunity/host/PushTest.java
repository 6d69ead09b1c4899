package com.aldelin.ecommunity.host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.ecommunity.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message push: signing in logs the user in on the push channel; a message another user sends to them is shown as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void messageFromAnotherUserIsNotified() throws Exception {
        startServer();
        signIn("wangge1", "123456");
        runUntil(() -> MsgPushManager.getInstance().isLogined());
        assertEquals("wangge1", MsgPushManager.getInstance().getUserName());

        assertEquals("{\"code\":0,\"msg\":\"ok\",\"data\":1}", ask("wangge2", "/msgpush/send",
                "{\"clientNamespace\":\"ecommunity\",\"room\":\"wangge1\",\"msgType\":\"pushNotify\","
                        + "\"msgContent\":\"{\\\"title\\\":\\\"巡查提醒\\\",\\\"content\\\":\\\"请今天完成网格巡查\\\"}\"}"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        runUntil(() -> shadowOf(nm).size() > 0);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("巡查提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("请今天完成网格巡查", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
