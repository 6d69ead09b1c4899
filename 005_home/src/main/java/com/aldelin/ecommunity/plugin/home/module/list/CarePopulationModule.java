/*
 * Home grid entry for care personnel: the constructor binds an icon, a name string and a page
 * inside the population plugin. A click runs the inherited handling and then passes the
 * care-object dictionary domain to DataCache.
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
 * 关怀人员 模块
 */
public class CarePopulationModule extends PluginActivityModule {
	public CarePopulationModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_care_object);
		setModuleNameRes(R.string.home_carePersonnel);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_CarePopulationList);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// The base click runs first. The dictionary call follows with the NEEDHELP domain and a
		// null second argument.
		super.onClick(parent, view, position, id);
		// 字典初始化
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				PropertySortTypes.NEEDHELP_DIC, null);
	}
}
