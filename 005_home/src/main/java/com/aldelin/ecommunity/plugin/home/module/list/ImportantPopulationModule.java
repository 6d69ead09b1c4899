/*
 * Home grid entry for important persons in the population plugin. It sets a top image like the
 * house modules, and on a click it passes the important-person dictionary domain to DataCache
 * after the base handling.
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
 * 重点人员 模块
 */
public class ImportantPopulationModule extends PluginActivityModule {
	public ImportantPopulationModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_important_people_small);
		setModuleNameRes(R.string.home_importantPopulation);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_ImportantPopulationList);
		setModuleTopRes(R.drawable.home_module_event_f);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// Inherited handling runs first, then the dictionary call with IMPORTANT_DIC and a null
		// second argument. Swapping the two lines would run the cache call before the base click.
		super.onClick(parent, view, position, id);
		// 重置对应的数据字典
		DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
				PropertySortTypes.IMPORTANT_DIC, null);
	}
}
