/*
 * Base-data tile with empty plugin package name and inner page; unlike the other Home tiles it
 * sets no top image resource.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Module:基础数据管理
 */
public class HomeDataModule extends PluginActivityModule {
	public HomeDataModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_title_base_data);
		setPluginPkName("");
		setModuleImgRes(R.drawable.home_index_icon_data);
		setInnerPage("");

	}
}
