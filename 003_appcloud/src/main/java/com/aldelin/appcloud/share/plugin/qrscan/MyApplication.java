/*
 * Registers itself as the host context when none is found, keeps itself in the static context, and
 * then starts Hermes event dispatch.
 */
package com.aldelin.appcloud.share.plugin.qrscan;

import android.app.Application;
import android.content.Context;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.utils.Utils;

public class MyApplication extends Application {

	public static Context context = null;

	@Override
	public void onCreate() {
		// A lookup that throws is handled like one that returns null, so initHost still runs.
		try {
			Context context = Utils.getHostContext();
			if (context == null) {
				Utils.initHost(this);
			}
		} catch (Throwable e) {
			Utils.initHost(this);
		}
		super.onCreate();
		context = this;
		initHermes();
	}

	public void initHermes() {
		EventDispatchManager.instance().initHermes(this);
	}
}
