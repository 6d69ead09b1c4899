package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;

import java.util.List;

/**
 * Task folder of the work grid: the task modules listed under "TaskModuleList" in the module
 * config (my tasks, reported tasks).
 */
public class TaskFolderModule extends FolderModule4Cach {

    public TaskFolderModule(Context context) {
        super(context);
        setModuleImgRes(R.drawable.home_task_h);
        setModuleNameRes(R.string.home_task_folder_title);
    }

    /**
     * Null when the list cannot be read or one of its modules cannot be built.
     */
    @Override
    protected List<FunctionModule> getFunctionModulesFromConfig() {
        ModuleControllerCore controllerCore = new ModuleControllerCore(mContext, R.raw.module_config);
        try {
            return controllerCore.readModuleList("TaskModuleList");
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }
}
