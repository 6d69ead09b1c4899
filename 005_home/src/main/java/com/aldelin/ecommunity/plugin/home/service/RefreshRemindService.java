/*
 * Refreshes the cached remind information each time the service is started, by posting one update
 * onto a Handler bound to the main thread.
 */
package com.aldelin.ecommunity.plugin.home.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.aldelin.ecommunity.plugin.home.data.MyDataCache;

public class RefreshRemindService extends Service {
	private Handler handler;
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		refreshRemind();
		return super.onStartCommand(intent, flags, startId);
	}

	private void refreshRemind() {
		// Removing first collapses several starts that arrive before the main thread runs into one
		// pending update.
		handler.removeCallbacks(thread);
		handler.post(thread);
	}

	Runnable thread = new Runnable() {
		@Override
		public void run() {
			MyDataCache.RemindInformation.updateRemind();
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
}
