package com.aldelin.appcloud.update.sdk.patch;

import android.content.Context;

/**
 * 补丁升级管理
 */
public class PatchUpgradeManager {

    /**
     * Context of the patch SDK, read by PatchCodeSp when it is first built; whoever starts the
     * patch flow sets it first (null until then).
     */
    public static Context patchSdkContext;
}
