package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

/**
 * Fire-protection entry; its page is provided by the work-calendar plugin, not a plugin of its
 * own.
 */
public class FireProtectionModule extends PluginActivityModule {
	public FireProtectionModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_the_fire_company);
		setModuleNameRes(R.string.home_module_fire_protection);
		setPluginPkName(PluginList.WorkCalendarPlugin.pkName);
		setInnerPage(PluginList.WorkCalendarPlugin.TheFireCompanyActivity);
	}
}
