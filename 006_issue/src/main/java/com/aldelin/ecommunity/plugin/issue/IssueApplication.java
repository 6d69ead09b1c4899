/*
 * Keeps the running application in a static field that is set in onCreate, where event dispatch is
 * also started. getInstance returns null until onCreate has run. refreshRemindService hands off to
 * a library helper.
 */
package com.aldelin.ecommunity.plugin.issue;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.MyBasePluginApplication;
import com.aldelin.ecommunity.plugin.utils.PluginLibUtils;

public class IssueApplication extends MyBasePluginApplication {

	private static IssueApplication instance;

	public static IssueApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		EventDispatchManager.instance().initHermes(this);
	}
	
	public void refreshRemindService() {
		PluginLibUtils.refreshRemindService(this);
	}

}
