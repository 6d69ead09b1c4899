/*
 * House tile that targets the innerPage_HouseAll page of PluginList.PopulationPlugin and attaches
 * a Bundle holding type 0 as extra info.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;

/**
 * module: 房屋管理
 */
public class HouseAllModule extends PluginActivityModule {

    public HouseAllModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_title_module_house);
        setModuleImgRes(R.drawable.home_module_actual_house_);
        setPluginPkName(PluginList.PopulationPlugin.pkName);
        setInnerPage(PluginList.PopulationPlugin.innerPage_HouseAll);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        setExtraInfo(bundle);
    }

    /**
     * Overrides a click variant taking a ProgressBar and a type, declared in a superclass. After
     * super.onClick handles the click, the HOUSE_INFO_DIC property dictionaries are requested with
     * a null second argument.
     */
    @Override
    public void onClick(ProgressBar view, final int type) {
        super.onClick(view, type);
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                PropertySortTypes.HOUSE_INFO_DIC, null);
    }
}
