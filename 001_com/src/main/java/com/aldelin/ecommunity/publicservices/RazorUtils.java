/*
 * Starts the crash-capture SDK with the URL and app key from CommonConfigs, with debug output
 * following Utils.isDebug(). When the SDK reports that its crash handling has finished, every
 * activity tracked by ActivityManager is closed.
 */
package com.aldelin.ecommunity.publicservices;

import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.razor.sdk.IHandCrashCallback;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.ecommunity.CommonConfigs;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;

/**
 * 异常捕获
 *
 * 火凤凰异常捕获SDK
 */
public class RazorUtils {
    public static void init() {
        String url = CommonConfigs.getInstance().getRazorUrl();
        String appKey = CommonConfigs.getInstance().getRazorAppKey();
        RazorAgent.setDebugEnabled(Utils.isDebug());
        RazorAgent.init(MyGlobalApplication.getInstance(), url, appKey,
                new IHandCrashCallback() {
                    @Override
                    public void finished() {
                        ActivityManager.getInstance().finishAll();
                    }
                });
    }
}
