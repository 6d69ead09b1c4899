/*
 * Tile that shows the "my access" title and a small test icon, and points the inherited plugin
 * launch at the personal access activity inside the access plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module.access;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class PersonalAccessModule extends PluginActivityModule {

	public PersonalAccessModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_my_access);
		setModuleImgRes(R.drawable.home_module_mytest_small);

		setPluginPkName(PluginList.AccessPlugin.pkName);
		setInnerPage(PluginList.AccessPlugin.myAccessActivity);
	}

}
