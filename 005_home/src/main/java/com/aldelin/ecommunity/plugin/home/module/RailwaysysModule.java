/*
 * Tile for the railwaysys plugin's login page that passes the current user's name as the username
 * extra; this package is also on the base class's single-instance list.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.util.DataCache;

public class RailwaysysModule extends PluginActivityModule {
    public RailwaysysModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_railwaysys_h);
        setModuleNameRes(R.string.home_title_railwaysys);
        setModuleTopRes(R.drawable.home_module_railwaysys_h);
        setPluginPkName(PluginList.RailwaysysPlugin.pkName);
        setInnerPage(PluginList.RailwaysysPlugin.innerPage_LoginActivity);
        // The username is read once, at construction, so the extra holds the user who was logged
        // in when the tile was built.
        if (getExtraInfo() == null) {
            extraInfo = new Bundle();
            extraInfo.putString("username", DataCache.LoginUser.getCurrentUser().getUserName());
        }
    }
}
