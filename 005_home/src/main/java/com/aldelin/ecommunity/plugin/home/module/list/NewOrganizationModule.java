/*
 * Entry for the 双新 organisations: the constructor targets the place plugin's new-organization base
 * list with its own label and icon. It sets no extras, top image or click override.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 
 * 注　释：双新 模块
 */
public class NewOrganizationModule extends PluginActivityModule {

	public NewOrganizationModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_doubleNewOrganization);
		setModuleImgRes(R.drawable.home_twonew_two);
		setPluginPkName(PluginList.PlacePlugin.pkName);
		setInnerPage(PluginList.PlacePlugin.innerPage_New_OrganizationBaseList);
	}
}
