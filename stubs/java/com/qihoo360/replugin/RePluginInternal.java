// Stand-in for RePlugin's com.qihoo360.replugin.RePluginInternal (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import android.content.Intent;

/**
 * What RePlugin's other packages (plugin activities, the service client) need from its core.
 */
public final class RePluginInternal {

    private RePluginInternal() {
    }

    /**
     * The plugin an intent was made for (see RePlugin.createIntent), or null for a host class.
     */
    public static String getPluginName(Intent intent) {
        return RePlugin.pluginOf(intent);
    }

    /**
     * Package name of the built-in plugin called name, or null when it is not installed.
     */
    public static String getPluginPackage(String name) {
        return RePlugin.findPackage(name);
    }

    /**
     * The class of this app (after RePlugin's class hooks), or null when it is not there.
     */
    public static Class<?> loadClass(String className) {
        return RePlugin.loadClass(className);
    }

    public static ContextInjector getContextInjector() {
        return RePlugin.injector();
    }

    /**
     * Marks the built-in plugin owning the class as running.
     */
    public static void markRunningByClass(String className) {
        String pkg = RePlugin.ownerOfClass(className);
        if (pkg != null) {
            RePlugin.markRunning(pkg);
        }
    }
}
