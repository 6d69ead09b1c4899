/*
 * Tile that uses the vote icon and title, and targets the webview page of the webview plugin
 * package, which the inherited logic launches.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class WebViewModule extends PluginActivityModule{

	public WebViewModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_work_vote);
		setModuleNameRes(R.string.home_vote);
		setPluginPkName(PluginList.WebViewPlugin.pkName);
		setInnerPage(PluginList.WebViewPlugin.innerPage_webview);
	}

}
