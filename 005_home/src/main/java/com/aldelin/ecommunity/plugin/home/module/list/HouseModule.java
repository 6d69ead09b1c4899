/*
 * Twin of HouseAllModule with the same icon, label, population plugin house page and top image. It
 * differs only in the type value written into a fresh Bundle on each click: 1 here, 0 there.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 房屋模块
 */
public class HouseModule extends PluginActivityModule {

	public HouseModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_really_house_title);
		setModuleImgRes(R.drawable.home_module_really_house);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_HouseInitList);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

	@Override
	public void onClick(ProgressBar progress, int position) {
		// Replacing the field keeps no keys from an earlier click. It is set before super.onClick
		// so the new extras are ready.
		extraInfo = new Bundle();
		extraInfo.putInt("type", 1);
		super.onClick(progress, position);
	}
}
