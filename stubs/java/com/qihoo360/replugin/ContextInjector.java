// Stand-in for RePlugin's com.qihoo360.replugin.ContextInjector (RePlugin is not served by any registry).
package com.qihoo360.replugin;

import android.content.Intent;

/**
 * Hooks the host may override to see every plugin activity and service start; RePlugin calls them
 * just before and after each start. The base class leaves the intent as it is.
 */
public class ContextInjector {

    public void startActivityBefore(Intent intent) {
        // Hook for subclasses; by default the start goes ahead unchanged.
    }

    public void startActivityAfter(Intent intent) {
        // Hook for subclasses; by default nothing follows the start.
    }

    public void startServiceBefore(Intent intent) {
        // Hook for subclasses; by default the start goes ahead unchanged.
    }

    public void startServiceAfter(Intent intent) {
        // Hook for subclasses; by default nothing follows the start.
    }
}
