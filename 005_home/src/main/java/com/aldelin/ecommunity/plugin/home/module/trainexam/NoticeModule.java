/*
 * Defines the notice entry on the home screen: its constructor sets the name and icon and targets
 * the notice activity in the train-exam plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module.trainexam;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 通知模块
 * 
 * 
 */
public class NoticeModule extends PluginActivityModule {

	public NoticeModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_module_notice);
		setModuleImgRes(R.drawable.home_module_notice);
		setPluginPkName(PluginList.TrainExamPlugin.pkName);
		setInnerPage(PluginList.TrainExamPlugin.noticeActivity);
	}

}
