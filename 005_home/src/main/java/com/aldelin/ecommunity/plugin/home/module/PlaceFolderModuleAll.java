/*
 * Home-grid tile that opens the place plugin's all-places page through the shared plugin launch
 * path. It records an analytics event on each tap and then requests two groups of property
 * dictionaries from DataCache.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.model.PropertySortTypes;
import com.aldelin.mobile.library.util.DataCache;
import com.wbtech.ums.UmsAgent;

public class PlaceFolderModuleAll extends PluginActivityModule {

    public PlaceFolderModuleAll(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_title_module_place);
        setModuleImgRes(R.drawable.home_module_place_h);
        setPluginPkName(PluginList.PlacePlugin.pkName);
        setInnerPage(PluginList.PlacePlugin.innerPage_PlaceAll);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The event is sent before super.onClick, so it is recorded even when the fast-click check
        // rejects the tap or the launch fails.
        UmsAgent.onEvent(GlobalApplication.instance, "organizations_place");
        super.onClick(adapterView, view, i, l);
        // Runs once the launch has been started, not once it has finished, because an unextracted
        // plugin completes its launch asynchronously.
        loadDics();
    }


    private void loadDics() {
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(
                PropertySortTypes.PLACE_DIC, null);
        DataCache.PropertyMap
                .doSomethingWithPropertyDictsByDomainName(new String[]{"金融巡场投资者异常", "金融巡场机构异动"}, null);
    }
}
