/*
 * Static holder for the context that PluginManager.init stores; it stays null until then.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.content.Context;

public class PluginSdkContext {
    private static Context context;

    public static void setContext(Context context) {
        PluginSdkContext.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
