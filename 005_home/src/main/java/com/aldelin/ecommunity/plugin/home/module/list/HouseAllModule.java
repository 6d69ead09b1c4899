/*
 * Home grid entry that opens the population plugin's house list and also sets a top image. Unlike
 * RealHouseModule, which fixes its extras at construction, it builds a type 0 Bundle on each click
 * and then delegates.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 所有房屋模块
 */
public class HouseAllModule extends PluginActivityModule {

	public HouseAllModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_really_house_title);
		setModuleImgRes(R.drawable.home_module_really_house);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_HouseInitList);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

	@Override
	public void onClick(ProgressBar progress, int position) {
		// A new Bundle replaces any earlier extras on every click: type 0 lists all houses.
		extraInfo = new Bundle();
		extraInfo.putInt("type", 0);
		// Delegates only after extraInfo is filled, so this click's Bundle is already in place
		// when the inherited handler runs.
		super.onClick(progress, position);
	}
}
