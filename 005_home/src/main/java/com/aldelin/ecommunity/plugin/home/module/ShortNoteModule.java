/*
 * Tile that opens the short note plugin's list page, logging a shortnote analytics event first on
 * every tap.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.wbtech.ums.UmsAgent;

public class ShortNoteModule extends PluginActivityModule {
    public ShortNoteModule(Context mContext) {
        super(mContext);
        setModuleNameRes(R.string.home_shortnote_title);
        setModuleImgRes(R.drawable.home_module_memo_h);
        setPluginPkName(PluginList.ShortNotePlugin.pkName);
        setInnerPage(PluginList.ShortNotePlugin.innerPage_ShortNoteListActivity);
    }

    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The event goes out before the base click runs, so a fast repeat tap is counted even
        // though it opens nothing.
        UmsAgent.onEvent(GlobalApplication.instance, "shortnote");
        super.onClick(adapterView, view, i, l);
    }
}
