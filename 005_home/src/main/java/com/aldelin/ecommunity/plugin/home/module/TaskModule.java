/*
 * Tile that opens the task plugin's task list page, relying entirely on the base class for the
 * fast-click check and the launch.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class TaskModule extends PluginActivityModule {
    public TaskModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_task_center);
        setModuleImgRes(R.drawable.home_module_house);
        setPluginPkName(PluginList.TaskPlugin.pkName);
        setInnerPage(PluginList.TaskPlugin.innerPage_TaskListActivity);
    }
}
