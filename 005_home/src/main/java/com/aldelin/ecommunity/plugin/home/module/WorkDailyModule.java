/*
 * Folder tile for daily office work whose child tiles are read from the raw module_config
 * resource, chosen by publish area and by the user's organization. A click also records an
 * analytics event and loads the work-daily property dictionaries.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class WorkDailyModule extends FolderModule4Cach {

	public WorkDailyModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_dairy_working_title);
		setModuleImgRes(R.drawable.home_module_office_bg);
	}

	@Override
	public void onClick(AdapterView<?> adapterView, View v, int position, long id) {
		// The order on each click is: the daily_officework event first, then the inherited folder
		// handling, then the work-daily dictionary lookup with null as its second argument.
		UmsAgent.onEvent(GlobalApplication.instance, "daily_officework");
		super.onClick(adapterView, v, position, id);
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(PropertySortTypes.WORKDAILY_DIC, null);
	}

	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {
		ModuleControllerCore controllerCore = new ModuleControllerCore(mContext,R.raw.module_config);

		try {
			// Outside the ZheJiang area no list is read, and the method falls through to return
			// null.
			if(PublishArea.isTargetArea(PublishArea.ZheJiang)){
				// Example: with GPS location on and a full organization name containing 温州,
				// ShortNoteModules_wenzhou is read; every other ZheJiang user gets
				// ShortNoteModules_zj. A missing user or organization throws, and the exception is
				// caught below.
				if (MyUtils.isGpsLocation() && DataCache.LoginUser.getUserBelongOrg().getFullOrgName().contains("温州")) {
					return controllerCore.readModuleList("ShortNoteModules_wenzhou");
				}else{
					return controllerCore.readModuleList("ShortNoteModules_zj");
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}catch (Exception e){
			Logger.Log(e);
		}
		// Null is returned both for a non-ZheJiang area and after any exception raised while
		// reading the list.
		return null;
	}
}
