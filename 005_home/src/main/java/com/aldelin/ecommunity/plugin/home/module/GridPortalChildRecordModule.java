/*
 * Record tile configured with a title, an icon, and the package name and index page of
 * PluginList.GridPatrolRecord; unlike GridPortalChildModule it sets no top image.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

/**
 * 走访、巡访记录
 */
public class GridPortalChildRecordModule extends PluginActivityModule {

	public GridPortalChildRecordModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_grid_portal_record);
		setPluginPkName(PluginList.GridPatrolRecord.pkName);
		setModuleImgRes(R.drawable.home_module_inspect_small);
		setInnerPage(PluginList.GridPatrolRecord.indexPage);
	}
}
