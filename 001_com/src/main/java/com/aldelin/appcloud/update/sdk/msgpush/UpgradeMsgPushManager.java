/*
 * Listens for app upgrade push messages and turns each one into an update check. init needs a
 * logged-in push user; it stores the context and registers one listener. Each message is parsed
 * from JSON into AppUpdateRespVo, and delayDoAppUpgrade then runs
 * AppUpgradeManager.checkForUpdate, at once in dev mode and otherwise after a random delay on a
 * main-looper Handler. The context is read when the check runs, so init must succeed before any
 * message arrives.
 */
package com.aldelin.appcloud.update.sdk.msgpush;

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
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.AppUpgradeManager;
import com.aldelin.appcloud.update.sdk.model.AppUpdateRespVo;

public class UpgradeMsgPushManager {
	private final static String TAG = "UpgradeMsgPushManager";

	private static UpgradeMsgPushManager instance;
	private Gson gson;
	private Context context;
	/**
	 * Bound to the main looper, so delayed checks run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String currUserName;
	private boolean isInited;// 是否已经初始化

	private UpgradeMsgPushManager() {
		gson = new Gson();
	}

	public static UpgradeMsgPushManager getInstance() {
		if (instance == null) {
			instance = new UpgradeMsgPushManager();
		}
		return instance;
	}

	/**
	 * A no-op after the first success. On failure isInited stays false, so a later call retries.
	 * Throws when the push user name is null or empty.
	 */
	public void init(Context context) throws Exception {
		if (!isInited) {
			
			String uName = MsgPushManager.getInstance().getUserName();
			if (uName != null && uName.length() != 0) {
				this.context = context;
				MsgPushManager.getInstance().regListener(
						getMsgType(PushServiceConstant.MsgType_AppUpgrade),
						new IMsgListener() {
							@Override
							public void call(Object... args) {
								doAppUpgrade(MessageUtil.getMessage(args));
							}
						});
				isInited = true;
			} else {
				throw new Exception("未登录，不能初始化");
			}
		}
	}
	public String getCurrUserName() {
		return currUserName;
	}
	public void setCurrUserName(String currUserName) {
		this.currUserName = currUserName;
	}
	//获取当前apk 数字版本号
	private int getApkVersion() throws PackageManager.NameNotFoundException {
		// Needs the context set by init; before that, context is null and this call dereferences
		// it.
		PackageManager pm = context.getPackageManager();
		PackageInfo mPackageInfo = pm.getPackageInfo(context.getPackageName(),
				0);
		return  mPackageInfo.versionCode;
	}
	// 应用升级
	private void doAppUpgrade(String json) {
		
		try {
			// A parse error is caught and logged below, so a malformed message schedules no check.
			AppUpdateRespVo vo = gson.fromJson(json, AppUpdateRespVo.class);
			if (vo != null) {

				final String areaCode=vo.getAreaCode();
				boolean isDev = AppUpgradeConfig.isDev();
				// Both branches pass the same flag, so the area code and dev mode do not change
				// what happens at this point.
				if(!isDev&&areaCode==null){
					delayDoAppUpgrade(vo.isImmediatelyCheck());
				}else{
					delayDoAppUpgrade(vo.isImmediatelyCheck());
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "doAppUpgrade", e);
		}
	
	}

	/**
	 * In dev mode the check runs synchronously on the caller's thread, with no delay. Otherwise
	 * immediatelyCheck only picks the shorter random bound.
	 */
	private void delayDoAppUpgrade(boolean immediatelyCheck) {
		boolean isDev= AppUpgradeConfig.isDev();
		if(isDev){
			try {
				AppUpgradeManager.getInstance(context).checkForUpdate();
			} catch (Exception e) {
				Log.e(TAG, "doAppUpgrade", e);
			}
		}else{
			postDelayed(immediatelyCheck, new Runnable() {
				@Override
				public void run() {
					try {
						AppUpgradeManager.getInstance(context)
								.checkForUpdate();
					} catch (Exception e) {
						Log.e(TAG, "doAppUpgrade", e);
					}
				}
			});
		}
		
	}

	/**
	 * The delay is drawn in seconds between 0 and the chosen bound. For example, a draw of 1800 is
	 * posted as 1,800,000 ms, which is thirty minutes.
	 */
	private void postDelayed(boolean immediatelyCheck, Runnable runnable) {
		long time;
		if (immediatelyCheck) {
			time = UpgradeMsgPushUtil
					.getRandomSecond(0, PushServiceConstant.Delay_time_short);
		} else {
			time = UpgradeMsgPushUtil
					.getRandomSecond(0, PushServiceConstant.Delay_time);
		}
		Log.w("AppUpgrade", "消息推送检测升级，随机检测时间间隔：:" + time);
		// postDelayed takes milliseconds, so the delay in seconds is scaled by 1000.
		handler.postDelayed(runnable, time * 1000L);
	}

	/**
	 * Takes milliseconds directly, unlike the overload above, which scales seconds.
	 */
	private void postDelayed(Runnable runnable, int delayMillis) {
		handler.postDelayed(runnable, delayMillis);
	}


	/**
	 * Returns the type unchanged; a subclass can override it to change the type that init
	 * registers for.
	 */
	protected String getMsgType(String msgType) {
		return msgType;

	}
}
