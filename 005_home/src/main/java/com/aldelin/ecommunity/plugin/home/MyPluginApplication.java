package com.aldelin.ecommunity.plugin.home;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.MyBasePluginApplication;

/**
 * The home plugin's Application; keeps a static reference to itself so that code without a
 * Context (the Remote* classes) can reach the plugin's resources.
 */
public class MyPluginApplication extends MyBasePluginApplication {

    private static MyPluginApplication instance;

    /**
     * Null until onCreate has run.
     */
    public static MyPluginApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventDispatchManager.instance().initHermes(this);
    }
}
