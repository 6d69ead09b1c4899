/*
 * Home tile that opens the same issue-plugin event list page as the ordinary event tile, but puts
 * an "Emergency" flag set to true into the inherited extraInfo bundle.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class EmergencyEventModule extends PluginActivityModule {
	public EmergencyEventModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_emergency);
		setModuleNameRes(R.string.home_emergency_title);
		setPluginPkName(PluginList.IssuePlugin.pkName);
		setInnerPage(PluginList.IssuePlugin.innerPage_EventListActivity);
		extraInfo = new Bundle();
		extraInfo.putBoolean("Emergency", true);
	}
}
