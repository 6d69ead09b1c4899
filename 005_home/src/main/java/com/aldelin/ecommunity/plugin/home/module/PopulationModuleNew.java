/*
 * Tile that opens the population plugin's full population list. After each tap it asks DataCache
 * for four groups of property dictionaries, keyed by PropertySortTypes constants.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;

public class PopulationModuleNew extends PluginActivityModule {
    public PopulationModuleNew(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_exact_people);
        setModuleNameRes(R.string.home_dataPopulationCollect_title);
        setPluginPkName(PluginList.PopulationPlugin.pkName);
        setInnerPage(PluginList.PopulationPlugin.innerPage_PopulationList_all);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        // super.onClick applies the fast-click check to the launch only, so loadDics still runs on
        // every tap, including rejected fast clicks.
        super.onClick(adapterView, view, i, l);
        loadDics();
    }

    /**
     * Each call passes null as the second argument, and no result is read here.
     */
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
