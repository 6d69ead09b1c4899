/*
 * Working-record entry in the work-daily plugin. It reuses the icon set by MyTaskModule with its
 * own label and record-entrance inner page, and it adds no extras or click handling of its own.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class NWorkingRecordMudule extends PluginActivityModule {
	public NWorkingRecordMudule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_mytask);
		setModuleNameRes(R.string.home_wr_workingdaily);
		setPluginPkName(PluginList.WorkDailyPlugin.pkName);
		setInnerPage(PluginList.WorkDailyPlugin.innerPage_NWorkingRecordEntrance);
	}
}
