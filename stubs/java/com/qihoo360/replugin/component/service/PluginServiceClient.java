// Stand-in for RePlugin's com.qihoo360.replugin.component.service.PluginServiceClient (RePlugin is not served by any registry).
package com.qihoo360.replugin.component.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginInternal;

/**
 * Starts plugin services. The plugins run inside the host, so a plugin service is a service class
 * of the app.
 */
public class PluginServiceClient {

    /**
     * Starts the service named by the intent's component (made by RePlugin.createIntent).
     *
     * @return the started service, or null when its plugin is not installed or the class is not
     * a service of this app
     */
    public static ComponentName startService(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return null;
        }
        String plugin = RePluginInternal.getPluginName(intent);
        if (plugin != null && RePluginInternal.getPluginPackage(plugin) == null) {
            return null;
        }
        Class<?> cls = RePluginInternal.loadClass(component.getClassName());
        if (cls == null || !Service.class.isAssignableFrom(cls)) {
            return null;
        }
        String host = RePlugin.getHostContext().getPackageName();
        if (!component.getPackageName().equals(host)) {
            intent.setComponent(new ComponentName(host, component.getClassName()));
        }
        RePluginInternal.getContextInjector().startServiceBefore(intent);
        ComponentName started = context.startService(intent);
        RePluginInternal.getContextInjector().startServiceAfter(intent);
        if (started != null) {
            RePluginInternal.markRunningByClass(component.getClassName());
        }
        return started;
    }
}
