/*
 * Tile for PluginList.MessiionNoticePlugin's index page; its simple class name is the one getView
 * checks, so only it shows the unReadnum badge.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class MessionNoticeModel extends PluginActivityModule {
	public MessionNoticeModel(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_task_h);
		setModuleNameRes(R.string.home_mession_notice);
		setPluginPkName(PluginList.MessiionNoticePlugin.pkName);
		setInnerPage(PluginList.MessiionNoticePlugin.indexPage);
	}
}
