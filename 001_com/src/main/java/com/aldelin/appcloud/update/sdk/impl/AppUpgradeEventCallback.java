/*
 * Turns an upgrade event into an EventData record and reports it. Both doEvent overloads end in
 * the four-argument form, which fills in the app key, the device id and this app's package and
 * version, then sends the record to the event-report URL from AppUpgradeConfig.
 */
package com.aldelin.appcloud.update.sdk.impl;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.update.sdk.AbsUpgradeEventCallback;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.model.AppInfo;

import org.garrotra.framework.updatepluginlib.aldelin.EventData;

/**
 * 升级事件回调接收
 */
public class AppUpgradeEventCallback extends AbsUpgradeEventCallback {

    @Override
    public void doEvent(String actionType, int sourceVersionCode, String errmsg) {
        // Delegates to the four-argument overload with no source name.
        doEvent(actionType, null, sourceVersionCode, errmsg);
    }

    @Override
    public void doEvent(String actionType, String sourceName, int sourceVersionCode, String errmsg) {
        EventData eventData = new EventData();
        eventData.setActionType(actionType);
        eventData.setErrmsg(errmsg);
        eventData.setAppKey(AppUpgradeConfig.getInstance().getAppKey());
        eventData.setM2(DeviceCommonUtil.getDeviceId());
        // AppInfo.create may return null, and then the package name and version code stay unset.
        AppInfo mAppInfo = AppInfo.create(AppUpgradeConfig.getContext());
        if (mAppInfo != null) {
            eventData.setPackageName(mAppInfo.getPackageName());
            eventData.setVersionCode(mAppInfo.getVersionCode());
        }
        eventData.setSourceType("app");
        // The source name is copied from the package name just read from AppInfo, so it stays
        // unset when AppInfo was null.
        eventData.setSourceName(eventData.getPackageName());
        eventData.setSourceVersionCode(sourceVersionCode);
        sendEvent(AppUpgradeConfig.getInstance().getUrlEventReport(), eventData);
    }
}
