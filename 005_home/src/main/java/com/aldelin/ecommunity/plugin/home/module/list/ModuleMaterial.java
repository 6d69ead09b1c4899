/*
 * Material library entry: the constructor binds the work-log icon, the material library label and
 * the work-daily plugin's material page. Every click behaviour comes unchanged from the base
 * class.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class ModuleMaterial extends PluginActivityModule {
	public ModuleMaterial(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_work_log);
		setModuleNameRes(R.string.home_materialLibrary);
		setPluginPkName(PluginList.WorkDailyPlugin.pkName);
		setInnerPage(PluginList.WorkDailyPlugin.innerPage_MaterialLibrary);
	}
}
