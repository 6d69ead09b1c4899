/*
 * Sets up a home-screen entry that launches the work-calendar plugin's report page. The
 * constructor supplies label, icon, plugin package and inner page to the inherited
 * PluginActivityModule.
 */
package com.aldelin.ecommunity.plugin.home.module.workcalendar;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

public class WorkReportModule extends PluginActivityModule {

    public WorkReportModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_module_work_report);
        setModuleImgRes(R.drawable.home_work_report);
        setPluginPkName(PluginList.WorkCalendarPlugin.pkName);
        setInnerPage(PluginList.WorkCalendarPlugin.workReportActivity);
    }
}
