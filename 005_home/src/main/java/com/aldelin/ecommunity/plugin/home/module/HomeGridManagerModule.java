/*
 * Grid-manager tile that uses one drawable for both icon and top image and passes empty strings as
 * its plugin package name and inner page.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Module:网格管理
 */
public class HomeGridManagerModule extends PluginActivityModule {
    public HomeGridManagerModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_grid_manager);
        setPluginPkName("");
        setModuleImgRes(R.drawable.home_index_icon_grid_manager);
        setInnerPage("");
        setModuleTopRes(R.drawable.home_index_icon_grid_manager);
    }
}
