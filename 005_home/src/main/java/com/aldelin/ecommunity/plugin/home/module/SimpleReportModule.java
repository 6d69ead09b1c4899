/*
 * Tile that opens the simple report plugin's index page through the base launch path; it also sets
 * a top image resource.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class SimpleReportModule extends PluginActivityModule {

    public SimpleReportModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_simple_report);
        setPluginPkName(PluginList.SimpleReport.pkName);
        setModuleImgRes(R.drawable.home_grid_patrol_small);
        setInnerPage(PluginList.SimpleReport.indexPage);
        setModuleTopRes(R.drawable.home_module_grid_patoral_h);
    }
}
