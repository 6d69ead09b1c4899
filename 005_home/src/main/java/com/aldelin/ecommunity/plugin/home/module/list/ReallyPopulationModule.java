/*
 * Basic personnel entry that opens the population plugin's list page. A click first runs the base
 * handling and then calls the DataCache dictionary routine for the household domain, as the care
 * and important-person modules do with their own domains.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;

/**
 * 基础人员 模块
 */
public class ReallyPopulationModule extends PluginActivityModule {
	public ReallyPopulationModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_actual_people_small);
		setModuleNameRes(R.string.home_dataPopulationCollect_title);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_ReallyPopulationList);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// Same order as the sibling modules: base click first, then HOUSE_HOLD_DIC with a null
		// second argument.
		super.onClick(parent, view, position, id);
		// 重置对应的数据字典
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				PropertySortTypes.HOUSE_HOLD_DIC, null);
	}
}
