/*
 * Reported-task entry into the message notice plugin's index page, the counterpart of
 * MyTaskModule. The constructor sets its own icon and label and fixes a type 1 Bundle where
 * MyTaskModule uses type 0.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class ReportedTaskModule extends PluginActivityModule {
	public ReportedTaskModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_report_two);
		setModuleNameRes(R.string.home_reported_task);
		
		setPluginPkName(PluginList.MessiionNoticePlugin.pkName);
		setInnerPage(PluginList.MessiionNoticePlugin.indexPage);
		
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		setExtraInfo(bundle);
	}
}
