// Stand-in for RePlugin's com.qihoo360.replugin.PluginDexClassLoader (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

/**
 * One plugin's class loader. The plugins here are built into the host, so their classes are
 * found through the parent (the host side); the loader keeps which plugin and dex it stands for.
 */
public class PluginDexClassLoader extends ClassLoader {

    private final PluginInfo pluginInfo;
    private final String dexPath;

    public PluginDexClassLoader(PluginInfo pi, String dexPath, String optimizedDirectory,
                                String librarySearchPath, ClassLoader parent) {
        super(parent);
        this.pluginInfo = pi;
        this.dexPath = dexPath;
    }

    public PluginInfo getPluginInfo() {
        return pluginInfo;
    }

    @Override
    public String toString() {
        return "PluginDexClassLoader{" + pluginInfo.getName() + ", " + dexPath + "}";
    }
}
