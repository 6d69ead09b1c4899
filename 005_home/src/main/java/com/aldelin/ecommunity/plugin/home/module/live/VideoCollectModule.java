/*
 * Defines the home-screen video collection entry: its constructor sets the label and icon and
 * routes it to the video-collect inner page of the live plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module.live;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 视频中心
 * 
 */
public class VideoCollectModule extends PluginActivityModule {

	public VideoCollectModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_video_collect);
		setModuleImgRes(R.drawable.home_video_collect);
		setPluginPkName(PluginList.LivePlugin.pkName);
		setInnerPage(PluginList.LivePlugin.innerPage_VideoCollectAtivity);
	}

}
