/*
 * Tile that shows the WeChat title and icon, and targets the WeChat list page inside the issue
 * plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class WeChatModule extends PluginActivityModule {

	public WeChatModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_wechat);
		setModuleImgRes(R.drawable.home_wechat_h);

		setPluginPkName(PluginList.IssuePlugin.pkName);
		setInnerPage(PluginList.IssuePlugin.innerPage_WeChatList);
	}

	/**
	 * Pure pass-through to the inherited click handler, so behaviour is unchanged from the parent.
	 */
	@Override
	public void onClick(AdapterView<?> adapterView, View v, int position, long id) {
		super.onClick(adapterView, v, position, id);
	}
}
