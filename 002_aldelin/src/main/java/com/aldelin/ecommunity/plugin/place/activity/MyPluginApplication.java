package com.aldelin.ecommunity.plugin.place.activity;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.ecommunity.plugin.MyBasePluginApplication;

/**
 * 场所插件的 Application，保存自身的静态引用，供没有 Context 的代码（如 Remote 类）使用
 */
public class MyPluginApplication extends MyBasePluginApplication {

    private static MyPluginApplication instance;

    /**
     * onCreate 之前为 null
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
