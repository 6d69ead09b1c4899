/*
 * Home-screen tile for anonymous reporting. The constructor sets its icon, label, plugin package
 * and inner page, but the overriding onClick does not go through the parent's click handling; it
 * opens AnonymousReportActivity directly.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.AnonymousReportActivity;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class AnonymousReportModule extends PluginActivityModule {

	public AnonymousReportModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_topmenu_event);
		setModuleNameRes(R.string.home_anonymous_report);
		setPluginPkName(PluginList.AnonymousReportPlugin.pkName);
		setInnerPage(PluginList.AnonymousReportPlugin.innerPage_webview);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		// A plain explicit intent with no extras is sent from mContext, so the activity gets no
		// data from this tile.
		Intent intent = new Intent(mContext, AnonymousReportActivity.class);
		mContext.startActivity(intent);
	}
}
