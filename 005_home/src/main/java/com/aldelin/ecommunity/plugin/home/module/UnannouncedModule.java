/*
 * Home-screen tile that shows the unannounced inspection title and icon, and targets the initial
 * list page of the unannounced plugin package.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class UnannouncedModule extends PluginActivityModule {

	public UnannouncedModule(Context context) {
		super(context);

		setModuleNameRes(R.string.home_unannounced_inspection_title);
		setModuleImgRes(R.drawable.home_visit_h);

		setPluginPkName(PluginList.UnannouncedPlugin.pkName);
		setInnerPage(PluginList.UnannouncedPlugin.innerPage_UnannouncedInitList);

	}

	/**
	 * Only forwards to the inherited handler, so a tap behaves exactly as in the parent class.
	 */
	@Override
	public void onClick(AdapterView<?> adapterView, View v, int position, long id) {
		super.onClick(adapterView, v, position, id);
	}
}
