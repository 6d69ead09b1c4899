/*
 * Web portal tile that sets only a title and icon, with no plugin package or page, and opens the
 * home module's NewsWebActivity on tap.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.NewsWebActivity;

public class WebPortalModule extends PluginActivityModule {

	public WebPortalModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_btn_portal_h);
		setModuleNameRes(R.string.home_web_portal_title);
	}

	/**
	 * Does not call super.onClick, so none of the inherited click handling runs for this tile.
	 */
	@Override
	public void onClick(AdapterView<?> adapterView, View v, int position, long id) {
		NewsWebActivity.startActivity(mContext);
	}

}
