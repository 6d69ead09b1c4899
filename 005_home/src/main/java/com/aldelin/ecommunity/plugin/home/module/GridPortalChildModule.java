/*
 * Child tile that sets a title, a small patrol icon and a top image resource, and takes its plugin
 * package name and inner page from PluginList.GridPatrol.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

/**
 * 网格巡访、巡察、走访
 */
public class GridPortalChildModule extends PluginActivityModule {
	public GridPortalChildModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_grid_portal);
		setPluginPkName(PluginList.GridPatrol.pkName);
		setModuleImgRes(R.drawable.home_grid_patrol_small);
		setInnerPage(PluginList.GridPatrol.indexPage);
		setModuleTopRes(R.drawable.home_module_grid_patoral_h);
	}
}
