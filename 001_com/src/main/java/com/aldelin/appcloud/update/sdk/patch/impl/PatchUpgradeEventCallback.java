package com.aldelin.appcloud.update.sdk.patch.impl;

import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.appcloud.update.sdk.AbsUpgradeEventCallback;
import com.aldelin.appcloud.update.sdk.patch.PatchUpgradeConfig;

import org.garrotra.framework.updatepluginlib.aldelin.EventData;

/**
 * 补丁升级事件回调：上报到 PatchUpgradeConfig 的事件地址，来源类型为 "patch"
 */
public class PatchUpgradeEventCallback extends AbsUpgradeEventCallback {

    @Override
    public void doEvent(String actionType, int sourceVersionCode, String errmsg) {
        doEvent(actionType, null, sourceVersionCode, errmsg);
    }

    /**
     * sourceVersionCode is the patch code; sourceName defaults to the host package name.
     */
    @Override
    public void doEvent(String actionType, String sourceName, int sourceVersionCode, String errmsg) {
        EventData eventData = new EventData();
        eventData.setActionType(actionType);
        eventData.setErrmsg(errmsg);
        eventData.setAppKey(PatchUpgradeConfig.getInstance().getAppKey());
        eventData.setM2(DeviceCommonUtil.getDeviceId());
        if (PatchUpgradeConfig.getContext() != null) {
            String packageName = PatchUpgradeConfig.getContext().getPackageName();
            eventData.setPackageName(packageName);
            eventData.setVersionCode(PackageCommonUtils.getPackageVersionCode(PatchUpgradeConfig.getContext(), packageName));
        }
        eventData.setSourceType("patch");
        eventData.setSourceName(sourceName != null ? sourceName : eventData.getPackageName());
        eventData.setSourceVersionCode(sourceVersionCode);
        sendEvent(PatchUpgradeConfig.getInstance().getUrlEventReport(), eventData);
    }
}
