/*
 * Safe-exponent tile that uses one drawable for both icon and top image and passes empty strings
 * as its plugin package name and inner page.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Module:安全指数
 */
public class HomeSafeExponentModule extends PluginActivityModule {
	public HomeSafeExponentModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_safe_exponent);
		setPluginPkName("");
		setModuleImgRes(R.drawable.home_index_icon_safe_exponent);
		setInnerPage("");
		setModuleTopRes(R.drawable.home_index_icon_safe_exponent);
	}
}
