/*
 * House entry for the population plugin's house init list, with a type 0 Bundle fixed at
 * construction. RentalModule opens the same page with type 1, and HouseAllModule sends the same
 * type 0 but rebuilds its Bundle on every click.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class RealHouseModule extends PluginActivityModule {

	public RealHouseModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_tenement_two);
		setModuleNameRes(R.string.home_really_house_title);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_HouseInitList);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		setExtraInfo(bundle);
	}
}
