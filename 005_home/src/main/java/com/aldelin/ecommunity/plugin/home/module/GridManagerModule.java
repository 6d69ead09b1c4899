/*
 * Grid-management tile that sets its icon and title resources. A click builds an explicit Intent
 * for GridManagementActivity and starts it from mContext.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.GridManagementActivity;

/**
 * 网格管理
 */
public class GridManagerModule extends PluginActivityModule {
	public GridManagerModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_girdmanage);
		setModuleNameRes(R.string.home_grid_manager);
	}

	/**
	 * Does not call super.onClick, so a click launches only this Intent.
	 */
	@Override
	public void onClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,GridManagementActivity.class);
		mContext.startActivity(intent);
	}
}
