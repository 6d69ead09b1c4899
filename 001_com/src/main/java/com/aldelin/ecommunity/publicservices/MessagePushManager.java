/*
 * Connects the app to the push-message SDK and, once a user is logged in, sets up everything that
 * depends on that connection. init fills the shared MsgConfig singleton from CommonConfigs and
 * registers a connect listener. When the SDK calls that listener, bindUser runs with the name
 * captured by init. bindUser logs the user in, and only inside the login callback does it register
 * the two message channels, start the upgrade and crash-config push managers and launch the video
 * plugin's service. isConnect and onDestroy pass straight through to the SDK singleton.
 */
package com.aldelin.ecommunity.publicservices;

import android.content.Intent;
import android.util.Log;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.msgpush.sdk.MsgConfig;
import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.appcloud.msgpush.sdk.listener.IConnectListener;
import com.aldelin.appcloud.msgpush.sdk.listener.ILoginListener;
import com.aldelin.appcloud.msgpush.sdk.listener.IMsgListener;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationConfig;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationType;
import com.aldelin.appcloud.msgpush.sdk.util.MessageUtil;
import com.aldelin.appcloud.plugin.sdk.msgpush.UpgradePluginMsgPushManager;
import com.aldelin.appcloud.razor.sdk.msgpush.RazorConfigMsgPushManager;
import com.aldelin.appcloud.update.sdk.msgpush.UpgradeMsgPushManager;
import com.aldelin.ecommunity.CommonConfigs;
import com.aldelin.ecommunity.R;
import com.aldelin.messagecenter.api.util.StringUtil;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;

/**
 * 消息推送
 *
 * 火凤凰消息推送SDK
 */
public class MessagePushManager {

    /**
     * userName is captured here by the connect listener, so any later connect binds this same
     * name, not one passed to a later bindUser call.
     */
    public static void init(final String userName) {
        String socketUrl = CommonConfigs.getInstance().getMessagePushSocket();
        String sendUrl = CommonConfigs.getInstance().getMessagePushSend();
        String msgAppKey = CommonConfigs.getInstance().getMessageAppKey();
        String clientNamespace = CommonConfigs.getInstance().getMessageClientNamespace();
        MsgConfig config = MsgConfig.getInstance()
                .setContext(MyGlobalApplication.getInstance())
                .setSendUrl(sendUrl)
                .setSocketUrl(socketUrl)
                .setAppKey(msgAppKey)
                .setClientNameSpace(clientNamespace)
                .setConnectListener(new IConnectListener() {
                    @Override
                    public void call(Object... objects) {
                        // Runs each time the SDK invokes this listener, so login and the channel
                        // registration below repeat for each connect callback.
                        bindUser(userName);
                    }
                });
        MsgPushManager.getInstance().init(config);
    }

    public static void bindUser(final String userName) {
        // An empty name skips login, so no channels or plugin services are set up.
        if (StringUtil.isEmpty(userName)) {
            return;
        }
        MsgPushManager.getInstance().login(userName, new ILoginListener() {
            @Override
            public void call(Object... objects) {
                // This config is used only for the pushNotify channel, which also raises a simple
                // notification with the launcher icon; pushMessage messages are only logged.
                NotificationConfig notificationConfig = new NotificationConfig.Builder()
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContext(MyGlobalApplication.getInstance().getApplicationContext())
                        .setType(NotificationType.SIMPLE).build();
                // Each step has its own try block, so a failure in one is printed and the later
                // steps still run.
                try {
                    MsgPushManager.getInstance().regListener("pushNotify", new IMsgListener() {
                        @Override
                        public void call(Object... objects) {
                            String message = MessageUtil.getMessage(objects);
                            Log.e("msg", message);
                        }
                    }, notificationConfig);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    MsgPushManager.getInstance().regListener("pushMessage", new IMsgListener() {
                        @Override
                        public void call(Object... objects) {
                            String message = MessageUtil.getMessage(objects);
                            Log.e("msg", message);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 感知升级插件
                try {
                    UpgradeMsgPushManager.getInstance().setCurrUserName(userName);
                    UpgradeMsgPushManager.getInstance().init(MyGlobalApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The plugin-upgrade and crash-config managers share one try block, so if the
                // plugin manager throws, the crash-config init does not run.
                try {
                    UpgradePluginMsgPushManager.getInstance().setCurrUserName(userName);
                    UpgradePluginMsgPushManager.getInstance().init(MyGlobalApplication.getInstance());
                    RazorConfigMsgPushManager.getInstance().init(MyGlobalApplication.getInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 启动视频插件服务
                try {
                    // Starts a service inside the video plugin by package and class name through
                    // RePlugin, from the current foreground activity; any exception here is only
                    // printed.
                    Intent intent = RePlugin.createIntent("com.aldelin.ecommunity.plugin.video",
                            "com.aldelin.ecommunity.plugin.video.service.VideoInitService");
                    ActivityManager.getInstance().foregroundActivity().startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static boolean isConnect() {
        boolean isConnect = MsgPushManager.getInstance().isConnect();
        return isConnect;
    }

    public static void onDestroy() {
        MsgPushManager.getInstance().onDestroy();
    }
}
