/*
 * Home tile for the courier plugin: the constructor sets its icon, label, plugin package and
 * pre-list inner page, and click handling is inherited unchanged.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;

public class CourierModel extends PluginActivityModule {

    public CourierModel(Context context) {
        super(context);
        setModuleImgRes(R.drawable.home_delivery_inspection);
        setModuleNameRes(R.string.home_courier);
        setPluginPkName(PluginList.CourierPlugin.pkName);
        setInnerPage(PluginList.CourierPlugin.innerPage_CourierPreListActivity);
    }
}
