/*
 * Tile that shows the Xueliang title and icon, and targets the Xueliang inner page of the Xueliang
 * plugin package, with the launch done by the parent class.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class XueliangModule extends PluginActivityModule {

	public XueliangModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_xl_xueliang);
		setModuleImgRes(R.drawable.home_icon_module_xueliang);

		setPluginPkName(PluginList.XueliangPlugin.pkName);
		setInnerPage(PluginList.XueliangPlugin.innerPage_Xueliang);
	}
}
