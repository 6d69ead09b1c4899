/*
 * Tile that shows the user center title and icon, and points the inherited plugin launch at the
 * user center activity inside the user center plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class UserCenterModule extends PluginActivityModule {

	public UserCenterModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_usercenter_title);
		setModuleImgRes(R.drawable.home_module_usercenter);

		setPluginPkName(PluginList.UserCenterPlugin.pkName);
		setInnerPage(PluginList.UserCenterPlugin.innerPage_UserCenterActivity);
	}

}
