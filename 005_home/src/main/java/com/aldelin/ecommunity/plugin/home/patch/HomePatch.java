/*
 * Connects the home plugin to push messaging and turns incoming chat or scheduling messages into a
 * system notification. initVoip starts the VoIP plugin service with the current user's id and
 * server addresses, then registers a listener for "message" pushes. Each push is wrapped in a
 * MessageEvent and sent to onEvent, which parses the JSON payload and calls notification.
 * notification chooses the video plugin page by message type and posts the notification under one
 * fixed id.
 */
package com.aldelin.ecommunity.plugin.home.patch;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qihoo360.loader2.PMF;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.component.service.PluginServiceClient;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.msgpush.sdk.MessageEvent;
import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.appcloud.msgpush.sdk.listener.IMsgListener;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationConfig;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationType;
import com.aldelin.appcloud.msgpush.sdk.util.MessageUtil;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.config.DefaultUrlConstant;
import com.aldelin.mobile.library.util.DataCache;

import org.greenrobot.eventbus.EventBus;

public class HomePatch {
	public HomePatch() {
	}
	/**
	 * Only writes two debug log lines.
	 */
	public void doSelfOperation(){
		//提供给宿主的自有操作
		Logger.d("patch start！");
        Logger.d("patch end！");
	}

	private void initVoip(Context mContext){
		Intent intentVoipReluginService = RePlugin.createIntent("tq-plugin-voip","com.aldelin.appcloud.share.plugin.voip.VoipRepluginService");
		// Requires a logged-in user, since the id is read from the current user before the service
		// starts.
		intentVoipReluginService.putExtra("user_id", String.valueOf(DataCache.LoginUser.getCurrentUser().getId())).
				putExtra("token_server_url", DefaultUrlConstant.TOKEN_SERVER_URL_EXTERNAL).
				putExtra("socket_url", DefaultUrlConstant.PUSH_SERVER_URL).
				putExtra("send_url", DefaultUrlConstant.SEND_SERVER_URL).
				putExtra("cmp_server_url", DefaultUrlConstant.CMP_SERVER_URL_EXTERNAL).
				putExtra("sniffer_server_url", DefaultUrlConstant.SNIFFER_SERVER_URL_EXTERNAL).
				putExtra("proxy_server_url", DefaultUrlConstant.SNIFFER_SERVER_URL_EXTERNAL).
				putExtra("appkey", DefaultUrlConstant.voipAppKey).
				putExtra("clientNamespace", DefaultUrlConstant.clientNameSpace).
				putExtra("call_server_url", DefaultUrlConstant.CALL_SERVER_URL);
		PluginServiceClient.startService(mContext, intentVoipReluginService);

		// A failure while building the config or registering the listener is printed and
		// swallowed, and the VoIP service started above keeps running.
		try {
			NotificationConfig config = new NotificationConfig.Builder().
					setSmallIcon(R.drawable.ic_launcher).setContext(MyGlobalApplication.getInstance().getApplicationContext()).setType(NotificationType.SIMPLE).build();

			MsgPushManager.getInstance().regListener("message", new IMsgListener() {
				@Override
				public void call(Object... strMsg) {

					// This string is only logged; the event keeps the raw varargs, and onEvent
					// converts them again.
					String mstrMsg = MessageUtil.getMessage(strMsg);
					Log.e("msg", mstrMsg);
					MessageEvent event = new MessageEvent();
					event.setEventName("message");
					event.setMstrMsg(strMsg);
					// The event is handed straight to onEvent of this patch.
					onEvent(event);
				}
			}, config);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onEvent(MessageEvent mess) {
		// Null events, events not named "message" and payloads that are not JSON objects are all
		// dropped without notice.
		if (mess == null)
			return;
		String eventName = mess.getEventName();
		if ("message".equals(eventName)) {
			JsonParser jp = new JsonParser();
			JsonElement je = jp.parse(MessageUtil.getMessage(mess.getMstrMsg()));
			if (je.isJsonObject()) {
				JsonObject jo = je.getAsJsonObject();
				// Each field is taken as its JSON text with every double quote removed, so the
				// JSON string "42" becomes 42.
				String obj = jo.get("txt").toString().replace("\"","").replace("\"","");
				String chatId = jo.get("chatId").toString().replace("\"","").replace("\"","");
				String cid = jo.get("cid").toString().replace("\"","").replace("\"","");
				// Drops the first three characters of cid, so "abc123" becomes "123". A cid
				// shorter than 3 characters gives an empty subcid.
				String subcid = cid.length() >= 3 ? cid.substring(3, cid.length()) : "";
				String isGroup = jo.get("isGroup").toString().replace("\"","").replace("\"","");
				String userNum = jo.get("userNum").toString().replace("\"","").replace("\"","");
				String type = jo.get("messageType").toString().replace("\"","").replace("\"","");
				// Long.valueOf and Integer.parseInt throw NumberFormatException on non-numeric
				// chatId, isGroup or userNum, and nothing here catches it.
				if (!StringUtils.isEmpty(obj)&&!StringUtils.isEmpty(chatId)
						&&!StringUtils.isEmpty(subcid)&&!StringUtils.isEmpty(isGroup)
						&&!StringUtils.isEmpty(userNum)) {
					notification(MessageUtil.getMessage(obj), Long.valueOf(chatId), subcid, Integer.parseInt(isGroup), Integer.parseInt(userNum),type);
				} else {
					// Chat details become 0 and an empty string, but type is still passed, so a
					// type "1" message still opens the scheduling page.
					notification(MessageUtil.getMessage(obj), 0, "", 0, 0,type);
				}
			}
		}
	}
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void notification(String content, long chatid, String cid, int isgroup, int usernum
			,String type) {
		NotificationManager mNotificationManager = (NotificationManager) RePlugin.getHostContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent=null;
		// Type "1" opens the scheduling page with no extras. Any other type, including an empty
		// one, opens the message page, with the cid suffix sent as usersIds.
		if(type.equals("1")){
			notificationIntent = RePlugin.createIntent(PluginList.PatrolPlugin.pk_video_Name, PluginList.PatrolPlugin.innerPage_scheduling_Activity);
		}else{
			notificationIntent = RePlugin.createIntent(PluginList.PatrolPlugin.pk_video_Name, PluginList.PatrolPlugin.innerPage_message);
			notificationIntent.putExtra("chatId", chatid);
			notificationIntent.putExtra("usersIds", cid);
			notificationIntent.putExtra("isGroup", isgroup);
			notificationIntent.putExtra("userNum", usernum);
		}
		String ticker = "网格推送信息";
		// Request code 0 is the same for every call, so matching intents share one
		// PendingIntent, whose extras are replaced by the latest ones.
		PendingIntent contentIntent = PendingIntent.getActivity(PMF.getApplicationContext(),
				0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification mNotification = null;
		mNotification = new Notification.Builder(PMF.getApplicationContext()).setAutoCancel(true)
				.setContentTitle(ticker).setContentText(content).setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.home_ic_menu_compose).setWhen(System.currentTimeMillis()).build();
		// Only vibration comes from the system defaults; default sound and lights are not
		// requested.
		mNotification.defaults = Notification.DEFAULT_VIBRATE;
		// Assignment replaces any flags the builder set, so the result is exactly no-clear plus
		// auto-cancel.
		mNotification.flags = Notification.FLAG_NO_CLEAR;
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 0 is used for every push, so each new message replaces the previous notification
		// rather than adding another one.
		mNotificationManager.notify(0, mNotification);
	}
}
