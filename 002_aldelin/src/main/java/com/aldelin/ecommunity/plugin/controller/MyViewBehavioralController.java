package com.aldelin.ecommunity.plugin.controller;

import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.mobile.library.util.DataCache;

/**
 * 以 {@link DataCache.PropertyMap} 的属性字典作为数据来源的视图行为控制器。
 * 缺少的字典先从服务器取回，取回后重新绑定视图数据。
 */
public class MyViewBehavioralController extends ViewBehavioralController {

    public MyViewBehavioralController() {
        super();
    }

    /**
     * @param tempKeyPrefix 给 request_key 添加的前缀
     */
    public MyViewBehavioralController(String tempKeyPrefix) {
        super(tempKeyPrefix);
    }

    @Override
    public Object getPropertyDictsByPropertyDomainName(String propertyDomainName) {
        return DataCache.PropertyMap.getPropertyDictsByPropertyDomainName(propertyDomainName);
    }

    @Override
    public void doSomethingWithPropertyDictsByDomainName(String[] propertyDomainNames) {
        if (propertyDomainNames == null || propertyDomainNames.length == 0) {
            // Nothing to load, so the views keep the binding they already have.
            return;
        }
        DataCache.PropertyMap.doSomethingWithPropertyDictsByDomainName(propertyDomainNames,
                new DataCache.PropertyMap.DoneRequestPropertyDataCallBack() {
                    @Override
                    public void callback() {
                        // When every dictionary is cached this runs at once, so the dialog the
                        // controller opened before asking is closed here too.
                        DialogUtils.showProgressDialog(Utils.currentActivity, false);
                        bindViewWithData();
                    }
                });
    }
}
