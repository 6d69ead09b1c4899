/*
 * Inspection tile that targets the innerPage_InspectionInitList page of
 * PluginList.InspectionPlugin.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;

/**
 * Module:巡检
 * 
 */
public class InspectionModule extends PluginActivityModule {
	public InspectionModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_inspection_title);
		setModuleImgRes(R.drawable.home_module_polling);
		setPluginPkName(PluginList.InspectionPlugin.pkName);
		setInnerPage(PluginList.InspectionPlugin.innerPage_InspectionInitList);
	}

	@Override
	public void onClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The inherited click handling runs first, and loadDics then requests the INSPECT_DIC
		// property dictionaries with a null second argument.
		super.onClick(adapterView, view, position, id);
		loadDics();
	}

	private void loadDics() {
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(PropertySortTypes.INSPECT_DIC, null);
	}
}
