/*
 * Task entry into the message notice plugin's index page, with a type 0 Bundle set once at
 * construction. ReportedTaskModule opens the same index page with type 1, so the two differ in
 * that extra and in their icon and label.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class MyTaskModule extends PluginActivityModule {
	public MyTaskModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_mytask);
		setModuleNameRes(R.string.home_mession_notice);

		setPluginPkName(PluginList.MessiionNoticePlugin.pkName);
		setInnerPage(PluginList.MessiionNoticePlugin.indexPage);

		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		setExtraInfo(bundle);
	}
}
