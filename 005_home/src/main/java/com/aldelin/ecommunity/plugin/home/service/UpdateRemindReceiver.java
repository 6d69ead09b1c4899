/*
 * Reacts to each update-remind broadcast by starting a fresh background task that refreshes the
 * cached remind data and fetches remind counts from the server. Back on the main thread, a
 * positive unread count may raise a notification and is broadcast under the tag num, and a
 * positive to-do count is broadcast the same way. Any unfinished earlier task is cancelled first,
 * so only the newest result is reported.
 */
package com.aldelin.ecommunity.plugin.home.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.utils.NotificationUtil;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.activities.ActivityForPluginNotify;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.MyDataCache;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.entity.Remind;
import com.aldelin.mobile.library.replugin.MyPluginUtil;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;

public class UpdateRemindReceiver extends BroadcastReceiver {
    Context mContext;

    /**
     * The action that RemindService's alarm broadcasts and registers this receiver for.
     */
    public static final String Intent_Update_Remind = "action_updateRemind";
    UpdateRemindTask updateRemindTask;

    public UpdateRemindReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // cancel(true) interrupts a running task, and a cancelled AsyncTask skips onPostExecute,
        // so an older task cannot report stale counts after a newer one.
        if (updateRemindTask != null &&
                updateRemindTask.getStatus() != AsyncTask.Status.FINISHED &&
                !updateRemindTask.isCancelled()) {
            try {
                updateRemindTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateRemindTask = new UpdateRemindTask(context);
        updateRemindTask.execute();
    }


    /**
     * Static nested class, so a task holds no reference to the receiver; it keeps the context it
     * was given.
     */
    static class UpdateRemindTask extends AsyncTask<String, String, String> {
        SharedPreferences sharedPreferences;
        @SuppressLint("StaticFieldLeak")
        private Context context;
        NotificationUtil notificationUtil = null;
        String pluginPkName;

        private UpdateRemindTask(Context context) {
            this.context = context;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyGlobalApplication.getInstance());
            notificationUtil = new NotificationUtil(context);
            pluginPkName = MyPluginUtil.getHomePkName(context);
        }

        @Override
        protected String doInBackground(String... params) {
//        请求，计数
            MyDataCache.RemindInformation.updateRemind();
            // Stays empty when offline or when the request throws, and onPostExecute then shows
            // nothing.
            String jsonString = "";
            boolean isAvailable = NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true);
            if (isAvailable) {
                try {
                    jsonString = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.home_action_update_remind), new HashMap<String, String>());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return jsonString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
//          显示提示、信息
            if (!TextUtils.isEmpty(result)) {
                // Only text that begins with a brace is parsed as a Remind; any other response is
                // ignored.
                if (result.startsWith("{")) {
                    Remind remind = new Gson().fromJson(result, Remind.class);
                    if (remind != null && remind.getDataCount() != null) {
                        Integer unread_messages = remind.getDataCount().get(Remind.UNREAD_MESSAGES);
                        // A zero, negative or missing count sends no broadcast, so listeners are
                        // never told the count has dropped to zero.
                        if (unread_messages != null && unread_messages > 0) {

                            Class<?> notifyClass = ActivityForPluginNotify.class;
                            // The notification appears only when the preferences_key_notification
                            // setting is true, and it defaults to false; the count broadcast goes
                            // out either way.
                            if (sharedPreferences.getBoolean("preferences_key_notification", false)) {
                                notificationUtil.showNotification(pluginPkName, "你有" + unread_messages + "条待办事件！", notifyClass, R.drawable.ic_launcher);
                            }

                            Intent intent = new Intent();
                            intent.setAction("Intent_Update_NewMessageNum");
                            // The count is attached under the tag num through
                            // RepluginSerializableTransmitter rather than as a plain extra.
                            RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, unread_messages, "num");
                            context.sendBroadcast(intent);
                        }

                        // 待办事件数量
                        Integer unread_messages2 = remind.getDataCount().get(Remind.TO_DO_TASKS);
                        // The to-do count is checked apart from the unread count, so each positive
                        // one sends its own broadcast.
                        if (unread_messages2 != null && unread_messages2 > 0) {
                            Intent intent = new Intent();
                            intent.setAction("Intent_Update_ToDo_Task");
                            RepluginSerializableTransmitter.getInstance().putSerializableWithTag(intent, unread_messages2, "num");
                            context.sendBroadcast(intent);
                        }
                    }
                }
            }
        }
    }
}
