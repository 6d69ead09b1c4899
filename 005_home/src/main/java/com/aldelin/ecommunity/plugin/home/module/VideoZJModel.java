/*
 * Tile that reuses the video call icon and title but aims at the inner page of the VideoZJ plugin
 * package, leaving the launch to the parent class.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class VideoZJModel extends PluginActivityModule {

	public VideoZJModel(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_video_call);
		setModuleNameRes(R.string.home_video_call);
		setPluginPkName(PluginList.VideoZJPlugin.pkName);
		setInnerPage(PluginList.VideoZJPlugin.inner_page);
	}
	
}
