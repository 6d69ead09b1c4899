/*
 * Tile that opens the statistics plugin's search statistics page through the base class launch
 * path, with no extras and no click override.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class SearchStatisticsModule extends PluginActivityModule {
    public SearchStatisticsModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_search_statistics);
        setModuleImgRes(R.drawable.home_query_statistics_normal);
        setPluginPkName(PluginList.StatisticsPlugin.pkName);
        setInnerPage(PluginList.StatisticsPlugin.innerPage_SearchStatistics);
    }
}
