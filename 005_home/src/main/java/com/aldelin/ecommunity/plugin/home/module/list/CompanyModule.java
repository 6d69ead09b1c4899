/*
 * Home grid entry for companies with no click override: the constructor alone fixes its icon,
 * label, the place plugin package and its company-list inner page, so every click behaviour comes
 * from the base class.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 
 * 注　释：公司模块
 */
public class CompanyModule extends PluginActivityModule {

	public CompanyModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_company);
		setModuleImgRes(R.drawable.home_module_company);
		setPluginPkName(PluginList.PlacePlugin.pkName);
		setInnerPage(PluginList.PlacePlugin.innerPage_CompanyList);
	}
}
