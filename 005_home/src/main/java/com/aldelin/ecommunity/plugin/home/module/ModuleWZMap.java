/*
 * Map tile that sets its icon and title and points at the innerPage_WenZhouMapActivity page of
 * PluginList.WenZhouMapPlugin.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class ModuleWZMap extends PluginActivityModule {
	public ModuleWZMap(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_map_wz);
		setModuleNameRes(R.string.home_location_wz);
		setPluginPkName(PluginList.WenZhouMapPlugin.pkName);
		setInnerPage(PluginList.WenZhouMapPlugin.innerPage_WenZhouMapActivity);
	}
}
