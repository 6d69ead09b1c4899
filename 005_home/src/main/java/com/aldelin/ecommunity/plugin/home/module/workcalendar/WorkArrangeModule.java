/*
 * Sets up a home-screen entry that opens the work-calendar plugin's arrange page. The constructor
 * gives the inherited PluginActivityModule its label, icon, plugin package and inner page.
 */
package com.aldelin.ecommunity.plugin.home.module.workcalendar;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class WorkArrangeModule extends PluginActivityModule {

    public WorkArrangeModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_module_work_arrange);
        setModuleImgRes(R.drawable.home_work_arrange);
        setPluginPkName(PluginList.WorkCalendarPlugin.pkName);
        setInnerPage(PluginList.WorkCalendarPlugin.workArrangeActivity);
    }
}
