/*
 * Search tile that uses one drawable for both icon and top image and passes empty strings as its
 * plugin package name and inner page.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;

public class HomeAllSearchModule extends PluginActivityModule {
    public HomeAllSearchModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_all_search);
        setPluginPkName("");
        setModuleImgRes(R.drawable.home_index_icon_search);
        setInnerPage("");
        setModuleTopRes(R.drawable.home_index_icon_search);
    }
}
