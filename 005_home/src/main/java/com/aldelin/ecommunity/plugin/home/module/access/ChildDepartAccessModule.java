/*
 * Tile that targets the child department list page of the access plugin. GridAccessModule appends
 * it to its folder only when the user's organization level id is above zero.
 */
package com.aldelin.ecommunity.plugin.home.module.access;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 直属辖区的考核
 */
public class ChildDepartAccessModule extends PluginActivityModule {

	public ChildDepartAccessModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_child_dep_access);
		setModuleImgRes(R.drawable.home_section_two);
		setPluginPkName(PluginList.AccessPlugin.pkName);
		setInnerPage(PluginList.AccessPlugin.childAccessDeplist);
	}

}
