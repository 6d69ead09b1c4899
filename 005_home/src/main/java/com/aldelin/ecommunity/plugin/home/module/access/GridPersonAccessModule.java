/*
 * Grid staff access tile aimed at the grid person list page of the access plugin. GridAccessModule
 * drops it from its folder when the user's organization level id is 0.
 */
package com.aldelin.ecommunity.plugin.home.module.access;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 网格员考核
 */
public class GridPersonAccessModule extends PluginActivityModule {

	public GridPersonAccessModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_girdperson_access);
		setModuleImgRes(R.drawable.home_gridstaff_small);
		setPluginPkName(PluginList.AccessPlugin.pkName);
		setInnerPage(PluginList.AccessPlugin.gridPersonListActivity);

	}

}
