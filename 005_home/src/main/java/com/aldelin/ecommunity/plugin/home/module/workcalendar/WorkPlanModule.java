/*
 * Sets up a home-screen entry that launches the work-calendar plugin's plan page. The constructor
 * passes label, icon, plugin package and inner page to PluginActivityModule.
 */
package com.aldelin.ecommunity.plugin.home.module.workcalendar;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class WorkPlanModule extends PluginActivityModule {

    public WorkPlanModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_module_work_plan);
        setModuleImgRes(R.drawable.home_work_plan);
        setPluginPkName(PluginList.WorkCalendarPlugin.pkName);
        setInnerPage(PluginList.WorkCalendarPlugin.workPlanActivity);
    }
}
