/*
 * Work-log entry in the work-daily plugin: the constructor targets the work-log base list. Each
 * click runs the base handling before reporting a worklog_click event through UmsAgent with the
 * global application instance.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.wbtech.ums.UmsAgent;

/**
 * 工作日志 模块
 */
public class WorkLogModule extends PluginActivityModule {
	public WorkLogModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_workdaily);
		setModuleNameRes(R.string.home_worklog_title);
		setPluginPkName(PluginList.WorkDailyPlugin.pkName);
		setInnerPage(PluginList.WorkDailyPlugin.innerPage_WorkLogBaseList);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// The event is logged after super.onClick, so an exception thrown by the base handler
		// would skip the count.
		super.onClick(parent, view, position, id);
		// 点击统计
		UmsAgent.onEvent(GlobalApplication.getInstance(), "worklog_click");
	}
}
