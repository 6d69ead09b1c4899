/*
 * Tile that opens the system setting plugin's main config page through the base class click and
 * launch path, with no extras.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class SysSettingModule extends PluginActivityModule {
    public SysSettingModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_sysconfig);
        setModuleImgRes(R.drawable.home_set_h);
        setPluginPkName(PluginList.SysSettingPlugin.pkName);
        setInnerPage(PluginList.SysSettingPlugin.innerPage_MainConfig);
    }
}
