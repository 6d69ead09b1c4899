/*
 * Rental entry that shares RealHouseModule's house init page in the population plugin. The only
 * extra it sends is type 1, put into a Bundle once in the constructor, together with a rental icon
 * and label.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class RentalModule extends PluginActivityModule {
	public RentalModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_rental_house_small);
		setModuleNameRes(R.string.home_rental);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_HouseInitList);

		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		setExtraInfo(bundle);
	}
}
