/*
 * One-key 110 tile whose constructor is protected, so only this package or subclasses can create
 * it; a click shows a OneKey110Dialog without calling super.onClick.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.dialog.OneKey110Dialog;

/**
 * 一键110
 */
public class OneKey110Model extends PluginActivityModule {
	protected OneKey110Model(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_one_key_110);
		setModuleNameRes(R.string.home_one_key_110);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// The anonymous subclass leaves confirm empty, so confirming in the dialog runs nothing
		// from this module.
		new OneKey110Dialog(mContext){
			@Override
			public void confirm() {
			}
		}.show();
	}
}
