/*
 * Tile that sets its icon and title and points at the innerPage_webview page of the
 * PluginList.LinkagePlugin package.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class LinkageModel extends PluginActivityModule {
	public LinkageModel(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_clue_manageer);
		setModuleNameRes(R.string.home_linkage);
		setPluginPkName(PluginList.LinkagePlugin.pkName);
		setInnerPage(PluginList.LinkagePlugin.innerPage_webview);
	}
}
