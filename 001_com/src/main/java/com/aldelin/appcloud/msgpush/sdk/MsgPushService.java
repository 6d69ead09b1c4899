/*
 * An Android Service that init starts; its only member, onBind, returns null, so clients cannot
 * bind to it.
 */
package com.aldelin.appcloud.msgpush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 信息推送服务
 * 
 *
 */

public class MsgPushService extends Service {
	
	
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
}
