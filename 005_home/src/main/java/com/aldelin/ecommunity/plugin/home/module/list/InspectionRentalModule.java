/*
 * Rental-house entry into the inspection plugin's init list, the counterpart of
 * InspectionCompModule. It uses the same inner page, but the Bundle fixed at construction carries
 * type 1 instead of 0, and there is no click override.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class InspectionRentalModule extends PluginActivityModule {
	public InspectionRentalModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_rent_house);
		setModuleNameRes(R.string.home_rental);
		setPluginPkName(PluginList.InspectionPlugin.pkName);
		setInnerPage(PluginList.InspectionPlugin.innerPage_InspectionInitList);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		setExtraInfo(bundle);
	}
}
