// Stand-in for RePlugin's com.qihoo360.loader2.PMF (RePlugin is not served by any registry).
package com.qihoo360.loader2;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;

/**
 * RePlugin's plugin-manager facade; here only the host application context is asked of it.
 */
public class PMF {

    public static Context getApplicationContext() {
        return RePlugin.getHostContext();
    }
}
