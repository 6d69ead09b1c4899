/*
 * Home tile for the collector plugin's CollectorActivity page that also fills the inherited
 * extraInfo bundle with the logged-in user's name and the password held by the global application.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.util.DataCache;

public class CollectorModule extends PluginActivityModule {

	public CollectorModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_general_practice);
		setModuleNameRes(R.string.home_collector);

		setPluginPkName(PluginList.CollectorPlugin.pkName);
		setInnerPage(PluginList.CollectorPlugin.innerPage_CollectorActivity);
		// Both values are read once, when the tile is constructed. If the login changes later, the
		// bundle still holds the old values until a new module is created.
		extraInfo = new Bundle();
		extraInfo.putString("userName", DataCache.LoginUser.getCurrentUser().getUserName());
		extraInfo.putString("userPassword", MyGlobalApplication.getInstance().password);
	}
}
