/*
 * Plugin application object that publishes itself as a static instance when created and sets up
 * event dispatch with itself as context.
 */
package com.aldelin.ecommunity.plugin.population;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.MyBasePluginApplication;
import com.aldelin.ecommunity.plugin.utils.PluginLibUtils;

public class MyPluginApplication extends MyBasePluginApplication {

	public static MyPluginApplication instance;
	/**
	 * Package prefix ending in a dot, returned by getSourcePackageName.
	 */
	public static String SourcePackageName = "com.aldelin.ecommunity.plugin.population.items.";

	public static MyPluginApplication getInstance() {
		return instance;
	}

	/**
	 * getInstance returns null until this has run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		init();
	}

	private void init() {
		instance = this;
		EventDispatchManager.instance().initHermes(MyPluginApplication.this);

	}

	public static String getSourcePackageName() {
		return SourcePackageName;
	}

	public void refreshRemindService() {

		PluginLibUtils.refreshRemindService(this);

	}

}
