/*
 * Tile that opens the issue plugin's sentiments log list and sends an analytics event on each tap;
 * it also implements ModuleLoadDataInf.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.plugin.lib.common.module.ModuleLoadDataInf;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.wbtech.ums.UmsAgent;

public class SentimentsLogModel extends PluginActivityModule implements
        ModuleLoadDataInf {
    public SentimentsLogModel(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_log);
        setModuleNameRes(R.string.home_logs);
        setPluginPkName(PluginList.IssuePlugin.pkName);
        setInnerPage(PluginList.IssuePlugin.innerPage_SentimentsLogListActivity);
    }


    @Override
    public void onClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Sent before super.onClick, so the event is counted even for taps that the fast-click
        // check then ignores.
        UmsAgent.onEvent(GlobalApplication.instance, "people_condition");
        super.onClick(adapterView, view, i, l);
    }

    @Override
    public boolean loading() throws Exception {
        return true;
    }
}
