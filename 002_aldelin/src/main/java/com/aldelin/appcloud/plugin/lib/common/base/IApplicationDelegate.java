/*
 * Mirrors Application lifecycle callbacks, so a delegate receives creation, termination and
 * memory-pressure events.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;

@Keep
public interface IApplicationDelegate {
    public void onCreate();

    public void onTerminate();

    public void onLowMemory();

    public void onTrimMemory(int level);
}
