/*
 * Connects the push-message service to the razor SDK's log-fetch settings. init needs a push user
 * name: it copies that name into shared preferences when none is stored, keeps the given context,
 * and registers two listeners by message type. Messages of the fetch-log type are parsed into a
 * FetchLogSwitchConfig and handed to RazorAgent with the stored context, while the event-config
 * listener ignores what it receives. The singleton instance and the isInited flag make calls after
 * a successful init do nothing.
 */
package com.aldelin.appcloud.razor.sdk.msgpush;

import android.content.Context;

import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.appcloud.msgpush.sdk.listener.IMsgListener;
import com.aldelin.appcloud.msgpush.sdk.util.MessageUtil;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.appcloud.razor.sdk.domain.FetchLogSwitchConfig;
import com.aldelin.appcloud.razor.sdk.util.SharePreferenceUtils;
import com.aldelin.messagecenter.api.util.StringUtil;

public class RazorConfigMsgPushManager {
    private static final String TAG = "UpgradeMsgPushManager";
    private String currUserName;

    private static RazorConfigMsgPushManager instance;
    private boolean isInited;
    private Context context;

    /**
     * Lazily creates the one shared instance on the first call.
     */
    public static RazorConfigMsgPushManager getInstance() {
        if (instance == null) instance = new RazorConfigMsgPushManager();
        return instance;
    }

    private RazorConfigMsgPushManager() {
    }

    /**
     * Throws when the push service has no user name, null or empty, and leaves isInited false so a
     * later call can try again.
     */
    public void init(Context context) throws Exception {
        if (!isInited) {
            String uName = MsgPushManager.getInstance().getUserName();
            if (uName != null && uName.length() > 0) {
                // Preferences are reached through RazorAgent's context, not the parameter. An
                // already stored name is kept, so only an unset name is written.
                String currName = SharePreferenceUtils.getInstance(RazorAgent.getContext()).getUserName(null);
                if (StringUtil.isEmpty(currName)) {
                    SharePreferenceUtils.getInstance(RazorAgent.getContext()).setUserName(uName);
                }
                // Stored before the listeners are registered so doFetchLogConfig has it when a
                // message arrives.
                this.context = context;
                MsgPushManager.getInstance().regListener(getMsgType(PushServiceConstant.MsgType_FetchLogConfig), new IMsgListener() {
                    @Override
                    public void call(Object... args) {
                        String jsonMessage = MessageUtil.getMessage(args);
                        doFetchLogConfig(jsonMessage);
                    }

                });
                // 事件配置消息暂不处理
                MsgPushManager.getInstance().regListener(getMsgType(PushServiceConstant.MsgType_EventConfig), new IMsgListener() {
                    @Override
                    public void call(Object... args) {
                    }

                });
                // Set last, so an exception thrown above leaves init able to run again.
                isInited = true;
            } else {
                throw new Exception("未登录，不能初始化");
            }
        }

    }

    /**
     * Returns the type unchanged; being protected, a subclass can override it to change the names
     * used for registration.
     */
    protected String getMsgType(String msgType) {
        return msgType;
    }

    /**
     * Plain accessor; init neither reads nor sets this value.
     */
    public String getCurrUserName() {
        return currUserName;
    }

    public void setCurrUserName(String currUserName) {
        this.currUserName = currUserName;
    }

    /**
     * Null or empty messages are skipped. A parse error is printed and swallowed, and a null
     * result skips the RazorAgent call.
     */
    private void doFetchLogConfig(String mMonitorConfig) {
        if (!StringUtil.isEmpty(mMonitorConfig)) {
            try {
                FetchLogSwitchConfig mConfig = FetchLogSwitchConfig.toLogSwitchConfig(mMonitorConfig);
                if (mConfig != null) {
                    RazorAgent.setFetchLogSwitch(context, mConfig);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
