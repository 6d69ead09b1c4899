/*
 * Home grid entry for important places: the constructor points the module at the place plugin's
 * important-place list with its own icon and label, plus the shared event top image. There is no
 * click override, so all click behaviour is inherited.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 
 * 注　释：重点场所 模块
 */
public class ImportantPlaceModule extends PluginActivityModule {
	
	public ImportantPlaceModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_sw_important_place);
		setModuleImgRes(R.drawable.home_module_place);
		setPluginPkName(PluginList.PlacePlugin.pkName);
		setInnerPage(PluginList.PlacePlugin.innerPage_ImportantPlaceList);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

}
