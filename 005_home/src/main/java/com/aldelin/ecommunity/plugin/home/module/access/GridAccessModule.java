/*
 * Access folder tile whose children come from the AccessModuleList entry of the raw module config,
 * trimmed or extended according to the logged-in user's organization level id.
 */
package com.aldelin.ecommunity.plugin.home.module.access;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.module.FolderModule4Cach;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.util.DataCache;

import java.util.List;

public class GridAccessModule extends FolderModule4Cach {

	public GridAccessModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_work_vote);
		setModuleNameRes(R.string.grid_access); 		// 考核
	}

	@Override
	protected List<FunctionModule> getFunctionModules() {
		return super.getFunctionModules();
	}

	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {
		ModuleControllerCore controllerCore = new ModuleControllerCore(mContext, R.raw.module_config);
		List<FunctionModule> moduleList = null;
		try {
			moduleList = controllerCore.readModuleList("AccessModuleList");
			// A level id of 0 counts as the lowest level. Any failure here or while reading the
			// list, including a null list, ends in the catch and gives a null result.
			int iid=DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
			// 最低层级不显示网格员考核
			for (int i = 0; i < moduleList.size(); i++) {
				if(moduleList.get(i) instanceof GridPersonAccessModule &&iid == 0){
					moduleList.remove(i);
					// Stepping i back re-checks the element that shifted into slot i; e.g. [A, P,
					// P] at i=1 becomes [A, P], i returns to 1, and the second P is removed too.
					--i;
				}
			}
			// Only ids above zero get the child department tile appended at the end; negative ids
			// get neither change.
			if(iid > 0){
				moduleList.add(new ChildDepartAccessModule(mContext));
			}
		} catch (Exception e) {
			e.printStackTrace();
			moduleList = null;
		}
		return moduleList;
	}
}
