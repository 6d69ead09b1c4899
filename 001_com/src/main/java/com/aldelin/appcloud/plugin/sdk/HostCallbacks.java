/*
 * Hooks this SDK into RePlugin's host callbacks. Only the missing-plugin case adds behavior: it
 * logs, reports an open error through LogService with the plugin name, and returns false. Every
 * other override returns the superclass result unchanged, so class loaders, SharedPreferences,
 * asset opening, context injection and plugin blocking behave as RePluginCallbacks defines them.
 */
package com.aldelin.appcloud.plugin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.qihoo360.replugin.ContextInjector;
import com.qihoo360.replugin.PluginDexClassLoader;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginClassLoader;
import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.log.LogService;

import java.io.InputStream;

/**
 * RePlugin回调接口
 */
public class HostCallbacks extends RePluginCallbacks {

    private static final String TAG = HostCallbacks.class.getSimpleName();

    /**
     * The context goes straight to RePluginCallbacks; this class keeps no state of its own.
     */
    public HostCallbacks(Context context) {
        super(context);
    }

    /**
     * 要启动的插件不存在时回调，记录打开失败日志
     * @param context 宿主上下文
     * @param plugin 要启动的插件
     * @param intent 用户调用startActivity传入的参数
     * @param process 进程
     *
     * @return 始终为false，不启动Activity
     */
    @Override
    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        Log.d(TAG, "onPluginNotExistsForActivity "+plugin);
        // The reason sent with the report is always the fixed callback name, so reports from here
        // differ only by plugin name.
        LogService.startService4OpenErr(plugin, "onPluginNotExistsForActivity");
        // False is returned on every call, matching the documented contract of not starting an
        // Activity.
        return false;
    }


    /**
     * 提供ClassLoader
     * @param baseClassLoader
     * @param hostClassLoader
     */
    @Override
    public RePluginClassLoader createClassLoader(ClassLoader baseClassLoader, ClassLoader hostClassLoader) {
        // Both loaders are passed through in the order received, so the result is exactly the
        // superclass default.
        return super.createClassLoader(baseClassLoader, hostClassLoader);
    }

    /**
     * 提供插件的ClassLoader
     */
    @Override
    public PluginDexClassLoader createPluginClassLoader(PluginInfo pi, String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        // All five arguments pass through untouched, including the optimized directory and native
        // library search path.
        return super.createPluginClassLoader(pi, dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * @param context 宿主上下文
     * @param plugin 要启动的插件
     * @param intent 用户调用startActivity传入的参数
     * @param process 进程
     */
    @Override
    public boolean onLoadLargePluginForActivity(Context context, String plugin, Intent intent, int process) {
        return super.onLoadLargePluginForActivity(context, plugin, intent, process);
    }

    /**
     * 返回SharedPreferences对象
     *
     * @param c       上下文
     * @param name    SharedPreferences的名字
     * @param mode    SharedPreferences的mode
     */
    @Override
    public SharedPreferences getSharedPreferences(Context c, String name, int mode) {
        return super.getSharedPreferences(c, name, mode);
    }

    /**
     * 打开某个Assets目录下的文件
     *
     * @param filename 文件名
     */
    @Override
    public InputStream openLatestFile(Context context, String filename) {
        return super.openLatestFile(context, filename);
    }

    @Override
    public ContextInjector createContextInjector() {
        return super.createContextInjector();
    }

    /**
     * @param pluginInfo 插件信息
     */
    @Override
    public boolean isPluginBlocked(PluginInfo pluginInfo) {
        return super.isPluginBlocked(pluginInfo);
    }

    @Override
    public void initPnPluginOverride() {
        super.initPnPluginOverride();
    }

}
