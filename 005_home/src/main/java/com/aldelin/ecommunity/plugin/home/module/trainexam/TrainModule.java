/*
 * Defines the training entry: its constructor sets the label and icon and targets the train
 * activity of the train-exam plugin, the same inner page RepositoryModule uses.
 */
package com.aldelin.ecommunity.plugin.home.module.trainexam;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 培训模块
 * 
 * 
 */
public class TrainModule extends PluginActivityModule {

	public TrainModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_module_train);
		setModuleImgRes(R.drawable.home_train);
		setPluginPkName(PluginList.TrainExamPlugin.pkName);
		setInnerPage(PluginList.TrainExamPlugin.trainActivity);
	}

}
