// Stand-in for RePlugin's com.qihoo360.replugin.RePluginEventCallbacks (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import android.content.Context;
import android.util.Log;

import com.qihoo360.replugin.model.PluginInfo;

/**
 * Events RePlugin reports to the host: installs and activity starts. The defaults log them.
 */
public class RePluginEventCallbacks {

    private static final String TAG = "RePlugin";

    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
        Log.w(TAG, "install failed: " + path + " " + code);
    }

    public void onInstallPluginSucceed(PluginInfo info) {
        Log.i(TAG, "installed: " + info);
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
        Log.i(TAG, "start activity " + plugin + "/" + activity + ": " + result);
    }

    /**
     * The binder to the plugin manager went away. Everything runs in one process here, so this
     * is only reported if the host itself calls it.
     */
    public void onBinderReleased() {
        Log.i(TAG, "binder released");
    }

    /**
     * Why an install failed.
     */
    public enum InstallResult {
        /** The file is not a readable apk. */
        READ_PKG_INFO_FAIL,
        /** The apk is not one of the plugins built into this host; new code cannot be taken in. */
        NOT_BUILT_IN
    }
}
