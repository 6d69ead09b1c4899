/*
 * Folder tile whose child list is read from the raw module_config resource under the
 * GridpatrolModuleList key, then filtered by the login user's organization level.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.module.access.GridPersonAccessModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;

public class GridPatrolModule extends FolderModule4Cach {
	public GridPatrolModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_gird_partorl);
		setModuleNameRes(R.string.home_grid_portal);
	}

	@Override
	protected List<FunctionModule> getFunctionModules() {
		return super.getFunctionModules();
	}
	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {
		ModuleControllerCore elmcTest = new ModuleControllerCore(mContext,R.raw.module_config);
		List<FunctionModule> modules = null;
		try {
			modules = elmcTest.readModuleList("GridpatrolModuleList");
			int iid = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
			//组织层级 internalId 为 0 时，去掉 GridPersonAccessModule
			for (int i = 0; i < modules.size(); i++) {
				if(modules.get(i) instanceof GridPersonAccessModule){
					if(iid == 0){
						modules.remove(i);
						i--;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			modules = null;
		}
		return modules;
	}

}
