/*
 * Analysis tile titled with home_title_evaluation that uses one drawable for icon and top image
 * and passes empty strings as its plugin package name and inner page.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Module:综合分析
 */
public class HomeAnalyzeModule extends PluginActivityModule {
    public HomeAnalyzeModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_title_evaluation);
        setPluginPkName("");
        setModuleImgRes(R.drawable.home_index_icon_analysis);
        setInnerPage("");
        setModuleTopRes(R.drawable.home_index_icon_analysis);
    }
}
