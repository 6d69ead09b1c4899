/*
 * Home tile for the calendar plugin: the constructor sets only its label, icon, plugin package and
 * CalendarActivity inner page, and clicking is left to PluginActivityModule.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class CalendarModule extends PluginActivityModule {

	public CalendarModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_todo_title);
		setModuleImgRes(R.drawable.home_module_todo);

		setPluginPkName(PluginList.CalendarPlugin.pkName);
		setInnerPage(PluginList.CalendarPlugin.innerPage_CalendarActivity);
	}
}
