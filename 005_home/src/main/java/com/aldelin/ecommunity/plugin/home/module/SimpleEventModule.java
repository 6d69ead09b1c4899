/*
 * Tile for the issue plugin's simple event report page that holds back the launch until DataCache
 * has event types.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.mobile.library.util.DataCache;

public class SimpleEventModule extends PluginActivityModule {

    public SimpleEventModule(Context mContext) {
        super(mContext);
        setModuleImgRes(R.drawable.home_module_ss);
        setModuleNameRes(R.string.home_title_event_report_simple);
        setPluginPkName(PluginList.IssuePlugin.pkName);
        setInnerPage(PluginList.IssuePlugin.innerPage_SimpleEventReport);
        setModuleTopRes(R.drawable.home_verb_h);
    }

    @Override
    protected void goToActivity() {
        if (DataCache.LogType.getAllTypes() == null) {
            ToastUtils.showShortToast("正在获取事件类型，请稍后");
        } else {
            super.goToActivity();
        }
    }
}
