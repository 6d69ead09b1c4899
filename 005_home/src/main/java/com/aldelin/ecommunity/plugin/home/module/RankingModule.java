/*
 * Tile that opens the statistics plugin's rank page using only the base class launch path;
 * SearchStatisticsModule opens another page of the same plugin.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class RankingModule extends PluginActivityModule {
    public RankingModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_ranking);
        setModuleImgRes(R.drawable.home_module_access_ico);
        setPluginPkName(PluginList.StatisticsPlugin.pkName);
        setInnerPage(PluginList.StatisticsPlugin.innerPage_Rank);
    }
}
