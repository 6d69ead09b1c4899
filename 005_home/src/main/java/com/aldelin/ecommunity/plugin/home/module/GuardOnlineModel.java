/*
 * Tile that sets its icon and title and points at the PluginList.GuardPlugin package with the
 * innerPage_guard_online page; GuardRemoteModel uses the same package with another page.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class GuardOnlineModel extends PluginActivityModule {
    public GuardOnlineModel(Context context) {
        super(context);
        setModuleImgRes(R.drawable.home_guard_online);
        setModuleNameRes(R.string.home_guard_online);
        setPluginPkName(PluginList.GuardPlugin.pkName);
        setInnerPage(PluginList.GuardPlugin.innerPage_guard_online);
    }
}
