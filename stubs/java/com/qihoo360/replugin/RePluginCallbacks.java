// Stand-in for RePlugin's com.qihoo360.replugin.RePluginCallbacks (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qihoo360.replugin.model.PluginInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host hooks RePlugin asks while it works. The host overrides what it needs; these are the
 * defaults.
 */
public class RePluginCallbacks {

    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    public RePluginClassLoader createClassLoader(ClassLoader parent, ClassLoader original) {
        return new RePluginClassLoader(parent, original);
    }

    public PluginDexClassLoader createPluginClassLoader(PluginInfo pi, String dexPath, String optimizedDirectory,
                                                       String librarySearchPath, ClassLoader parent) {
        return new PluginDexClassLoader(pi, dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Called when an activity of a plugin that is not installed is started.
     *
     * @return true if the host took care of it (RePlugin.startActivity then returns true)
     */
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }

    /**
     * Called when a plugin whose code is not yet extracted is started.
     *
     * @return true if the host took care of it
     */
    public boolean onLoadLargePluginForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }

    public SharedPreferences getSharedPreferences(Context c, String name, int mode) {
        return c.getSharedPreferences(name, mode);
    }

    /**
     * Opens a file shipped in the host's assets; null when there is none.
     */
    public InputStream openLatestFile(Context context, String filename) {
        try {
            return context.getAssets().open(filename);
        } catch (IOException e) {
            return null;
        }
    }

    public ContextInjector createContextInjector() {
        return new ContextInjector();
    }

    /**
     * A blocked plugin is neither loaded nor started.
     */
    public boolean isPluginBlocked(PluginInfo pluginInfo) {
        return false;
    }

    /**
     * Called once when RePlugin starts, for the host to override plugin settings; the default
     * overrides none.
     */
    public void initPnPluginOverride() {
        // Nothing is overridden by default.
    }
}
