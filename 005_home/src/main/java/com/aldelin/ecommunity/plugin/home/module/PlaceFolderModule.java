/*
 * Folder tile whose children are read from module_config under a key ending in
 * MyGlobalVariable.SETTING_AREA. A click records an analytics event, runs the inherited click
 * handling, and then requests the place dictionaries plus two extra named domains.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.config.MyGlobalVariable;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;
import com.wbtech.ums.UmsAgent;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * 该Module底下有多个模块，即文件夹子模块
 */
public class PlaceFolderModule extends FolderModule4Cach {
	public PlaceFolderModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_title_module_place);
		setModuleImgRes(R.drawable.home_module_place_h);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// The event is recorded before super.onClick, so it is logged even if the inherited click
		// handling throws.
		UmsAgent.onEvent(GlobalApplication.instance, "organizations_place");
		super.onClick(parent, view, position, id);
		loadDics();
	}

	private void loadDics() {
		// Exactly two domain names; the trailing comma adds no element.
		String[] dicDomains = new String[] {
				"金融巡场投资者异常",
				"金融巡场机构异动",

		};
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				PropertySortTypes.PLACE_DIC, null);
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				dicDomains, null);
	}
	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {
		ModuleControllerCore elmcTest = new ModuleControllerCore(mContext,
				R.raw.module_config);
		try {
			// Example: with SETTING_AREA equal to X, the list is read under the key
			// PlaceModuleList_X.
			return elmcTest.readModuleList("PlaceModuleList_"+MyGlobalVariable.SETTING_AREA );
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
		}
		// Any of the six caught exceptions is printed and null is returned. Other runtime
		// exceptions propagate, unlike in GridPatrolModule, which catches every Exception.
		return null;
	}
}
