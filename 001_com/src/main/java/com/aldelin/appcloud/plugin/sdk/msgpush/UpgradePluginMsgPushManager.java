/*
 * Turns plugin-upgrade push messages into calls to PluginManager.refreshPlugins. init registers
 * two MsgPushManager listeners, one for single-plugin upgrade messages and one for whole-list
 * upgrade messages, and both lead to delayDoPluginUpgrade. In dev mode the refresh runs at once
 * inside the listener callback. Otherwise it is posted to a main-looper Handler after a random
 * delay whose upper bound, Delay_time_short or Delay_time, depends on the immediatelyCheck flag.
 */
package com.aldelin.appcloud.plugin.sdk.msgpush;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.aldelin.appcloud.msgpush.sdk.MsgPushManager;
import com.aldelin.appcloud.msgpush.sdk.listener.IMsgListener;
import com.aldelin.appcloud.msgpush.sdk.util.MessageUtil;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginManager;
import com.aldelin.appcloud.update.sdk.msgpush.UpgradeMsgPushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradePluginMsgPushManager {
	private static final String TAG = "UpgradeMsgPushManager";

	private static UpgradePluginMsgPushManager instance;

	private String currUserName;
	private Gson gson = new Gson();

	/**
	 * The Handler is bound to the main looper, so delayed refreshes run on the UI thread whatever
	 * thread delivered the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	/**
	 * Guards init so repeated calls do not register the listeners twice; it is set only after both
	 * registrations succeed.
	 */
	private boolean isInited;

	private UpgradePluginMsgPushManager() {
	}

	public static UpgradePluginMsgPushManager getInstance() {
		if (instance == null) {
			instance = new UpgradePluginMsgPushManager();
		}
		return instance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) throws Exception {
		if (!isInited) {

			String uName = MsgPushManager.getInstance().getUserName();
			// A push user name must exist before any listener is registered. Otherwise init
			// throws, isInited stays false, and a later call can retry.
			if (uName == null || uName.length() == 0) {
				throw new Exception("未登录，不能初始化");
			}
			this.context = context;
			MsgPushManager.getInstance().regListener(
					getMsgType(PushServiceConstant.MsgType_PluginUpgrade),
					new IMsgListener() {

						@Override
						public void call(Object... args) {
							doPluginUpgrade(MessageUtil.getMessage(args));
						}
					});

			MsgPushManager.getInstance().regListener(
					getMsgType(PushServiceConstant.MsgType_PluginListUpgrade),
					new IMsgListener() {
						@Override
						public void call(Object... args) {
							doPluginListUpgrade(MessageUtil.getMessage(args));
						}
					});
			isInited = true;
		}
	}

	public String getCurrUserName() {
		return currUserName;
	}

	public void setCurrUserName(String currUserName) {
		this.currUserName = currUserName;
	}

	/**
	 * 获取当前apk的版本
	 *
	 * @throws PackageManager.NameNotFoundException
	 */
	private int getApkVersion()
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
				0);
		return packageInfo.versionCode;
	}

	/**
	 * 处理原生插件升级通知
	 *
	 */
	private void doPluginUpgrade(String data) {
		boolean immediatelyCheck = false;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// If the key is missing or the body fails to parse, immediatelyCheck stays false,
			// which selects the longer delay range.
			immediatelyCheck = jsonObject.optBoolean("immediatelyCheck", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		delayDoPluginUpgrade(immediatelyCheck);
	}

	/***
	 * 处理强制检查插件升级
	 */
	private void doPluginListUpgrade(String data) {
		// List upgrades always take the longer delay range.
		boolean immediatelyCheck = false;

		delayDoPluginUpgrade(immediatelyCheck);
	}

	private void delayDoPluginUpgrade(boolean immediatelyCheck){
		boolean isDev = PluginConfig.isDev();
		// In dev mode the refresh runs synchronously and skips the random delay; failures are
		// logged, not rethrown.
		if (isDev){
			try {
				PluginManager.getInstance().refreshPlugins();
			} catch (Exception e) {
				Log.e(TAG, "doPluginUpgrade", e);
			}
		}else {
			// The refresh runs later on the main thread. Exceptions are caught inside the Runnable
			// so that a failed refresh does not propagate out of the Handler's thread.
			postDelayed(immediatelyCheck, new Runnable() {
				@Override
				public void run() {
					try {
						PluginManager.getInstance().refreshPlugins();
					} catch (Exception e) {
						Log.e(TAG, "doPluginUpgrade", e);
					}
				}
			});
		}
	}

	private void postDelayed(boolean immediatelyCheck,Runnable runnable){
		// The value is a random number in 0..Delay_time_short when immediatelyCheck is set,
		// otherwise in 0..Delay_time, in seconds, so it is scaled by 1000 for handler.postDelayed.
		long randomSecond = 0;
		if (immediatelyCheck){
			randomSecond = UpgradeMsgPushUtil.getRandomSecond(0,
					PushServiceConstant.Delay_time_short);
		}else {
			randomSecond = UpgradeMsgPushUtil.getRandomSecond(0,
					PushServiceConstant.Delay_time);
		}
		Log.w("TQPlugnUpgrade", "消息推送检测升级，随机检测时间间隔：:" + randomSecond);
		// For example, a random value of 120 posts the refresh 120000 ms later.
		handler.postDelayed(runnable, randomSecond * 1000L);
	}

	/**
	 * Returns its argument unchanged; because it is protected, a subclass may override it to
	 * change which message types init registers.
	 */
	protected String getMsgType(String type) {
		return type;
	}

}
