/*
 * Company entry into the inspection plugin's shared init list. The type 0 Bundle is built once in
 * the constructor and handed to setExtraInfo. InspectionRentalModule opens the same page with type
 * 1, so that key is what tells the two apart.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class InspectionCompModule extends PluginActivityModule {
	public InspectionCompModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_inspect_module_company);
		setModuleNameRes(R.string.home_company);

		setPluginPkName(PluginList.InspectionPlugin.pkName);
		setInnerPage(PluginList.InspectionPlugin.innerPage_InspectionInitList);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		setExtraInfo(bundle);
	}
}
