/*
 * Collects plugins into a completed list and a failed list. The getters return the live lists for
 * callers to fill. getResultCount sums both sizes, so 2 completed and 1 failed give 3.
 */
package com.aldelin.appcloud.plugin.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class PluginDownloadResult {
    private List<Plugin> completePlugins = new ArrayList<Plugin>();

    private List<Plugin> failedPlugins = new ArrayList<Plugin>();

    public List<Plugin> getCompletePlugins() {
        return completePlugins;
    }

    public List<Plugin> getFailedPlugins() {
        return failedPlugins;
    }

    public int getResultCount() {
        if (completePlugins == null || failedPlugins == null) {
            return 0;
        } else {
            return completePlugins.size() + failedPlugins.size();
        }
    }
}
