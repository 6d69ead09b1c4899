/*
 * Tile with no behaviour of its own: it sets the grid portal plugin's package and index page and
 * relies on the base class click and launch path.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class PortalModule extends PluginActivityModule {

    public PortalModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_grid_portal);
        setPluginPkName(PluginList.GridPortal.pkName);
        setModuleImgRes(R.drawable.home_grid_portal);
        setInnerPage(PluginList.GridPortal.indexPage);
    }
}
