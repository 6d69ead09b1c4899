/*
 * Defines the home-screen entry for face detection: its constructor sets the label and icon and
 * targets the face-detect inner page of the live plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module.live;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 人脸识别模块
 * 
 */
public class FaceDetectModule extends PluginActivityModule {

	public FaceDetectModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_face_detect);
		setModuleImgRes(R.drawable.home_video_identify);
		setPluginPkName(PluginList.LivePlugin.pkName);
		setInnerPage(PluginList.LivePlugin.innerPage_FaceDetect);
	}

}
