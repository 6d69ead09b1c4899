/*
 * Other-personnel entry in the population plugin: the constructor binds an icon, a label and a
 * list page. A click runs the inherited handling and then submits a Runnable through ThreadUtil.
 */
package com.aldelin.ecommunity.plugin.home.module.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;

/**
 * 其他人员 模块
 */
public class OtherPopulationModule extends PluginActivityModule {

	public OtherPopulationModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_personnel_guanhuai);
		setModuleNameRes(R.string.home_otherPersonnel);
		setPluginPkName(PluginList.PopulationPlugin.pkName);
		setInnerPage(PluginList.PopulationPlugin.innerPage_OtherPopulationList);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		super.onClick(parent, view, position, id);
		// The Runnable is handed over only after super.onClick returns. Its run method contains no
		// statements.
		ThreadUtil.executThread(new Runnable() {
			@Override
			public void run() {
			}
		});

	}
}
