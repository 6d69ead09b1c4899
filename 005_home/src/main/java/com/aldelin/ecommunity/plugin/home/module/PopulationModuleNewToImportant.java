/*
 * Opens the same population list page and makes the same four dictionary requests as the plain
 * population tile. It launches with the extras tab_index and firstlevel_index both set to 1, which
 * reach the plugin page through the launch intent.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;

public class PopulationModuleNewToImportant extends PluginActivityModule {
    public PopulationModuleNewToImportant(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_exact_people);
        setModuleNameRes(R.string.home_dataPopulationCollect_title);
        setPluginPkName(PluginList.PopulationPlugin.pkName);
        setInnerPage(PluginList.PopulationPlugin.innerPage_PopulationList_all);

        // The Bundle is built once here, and the base class copies it into every launch intent, so
        // each tap opens with the same indices.
        extraInfo = new Bundle();
        extraInfo.putInt("tab_index", 1);
        extraInfo.putInt("firstlevel_index", 1);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        // As in the base flow, a tap rejected by the fast-click check skips the launch but still
        // runs loadDics.
        super.onClick(adapterView, view, i, l);
        loadDics();
    }

    private void loadDics() {
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                PropertySortTypes.POPULATION, null);
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                PropertySortTypes.HOUSE_HOLD_DIC, null);
        DataCache.PropertyMap
                .doSomethingWithPropertyDictsByDomainName(PropertySortTypes.IMPORTANT_DIC, null);//重点人口
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                PropertySortTypes.NEEDHELP_DIC, null);//帮助人口
    }
}
