/*
 * Defines the exam entry on the home screen: its constructor sets the name and icon and targets
 * the exam activity in the train-exam plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module.trainexam;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 考试模块
 * 
 * 
 */
public class ExamModule extends PluginActivityModule {

	public ExamModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_module_exam);
		setModuleImgRes(R.drawable.home_module_exam);
		setPluginPkName(PluginList.TrainExamPlugin.pkName);
		setInnerPage(PluginList.TrainExamPlugin.examActivity);
	}

}
