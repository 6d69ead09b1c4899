/*
 * Loads the built-in plugins, then goes through the ".jar" entries in the "plugins" assets folder
 * and preloads each one that RePlugin knows about, posting a start event before each preload and a
 * finish event after it. It must run off the main thread. Overall success is the AND of every
 * preload result, and the names of failed plugins are gathered into a semicolon-separated message.
 * An IOException while listing assets is only logged, so success and the message keep whatever had
 * been built so far.
 */
package com.aldelin.appcloud.host.lib.common.replugin;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPreloadPlugin;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.sdk.PluginManager;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.utils.PluginSharePreferenceUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class PreloadPlugins {

    public static PreloadResult preloadplugins() throws Exception {
        // 若是主线程则直接抛出异常
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new Exception("该操作不能在主线程中调用");
        }

        // 加载内置插件
        PluginManager.getInstance().loadInnerPlugin(PluginSdkContext.getContext());

        // 预加载结果
        PreloadResult mPreloadResult = new PreloadResult();
        boolean success = true;
        StringBuffer msg = new StringBuffer();

        Context hostContext = PluginSdkContext.getContext();
        String[] assetsFile;
        try {
            assetsFile = hostContext.getAssets().list("plugins");
            List<String> assetsFileList = Arrays.asList(assetsFile);
            for (int i = 0; i < assetsFileList.size(); i++) {
                String plugin = assetsFileList.get(i);
                // A name matches if ".jar" appears anywhere in it, and the last four characters
                // are then cut off, so "foo.jar" becomes the plugin name "foo".
                if (plugin.contains(".jar")) {
                    plugin = plugin.substring(0, plugin.length() - ".jar".length());
                    PluginInfo info = RePlugin.getPluginInfo(plugin);
                    // Assets that RePlugin has no PluginInfo for are skipped with no event and do
                    // not change success.
                    if (info != null) {
                        String pluginTitle = PluginSharePreferenceUtils.getInstance(hostContext).get(info.getPackageName(), plugin);

                        EventPreloadPlugin event = new EventPreloadPlugin();
                        event.pluginName = pluginTitle;
                        EventDispatchManager.instance().postEvent(event);
                        boolean result = RePlugin.preload(plugin);
                        Logger.d("preload:" + plugin + ":" + result);

                        // The second event reuses the same title and carries status 1 with the
                        // result text, so listeners can pair it with the start event posted above.
                        event = new EventPreloadPlugin();
                        event.pluginName = pluginTitle;
                        event.status = 1;
                        event.result = result ? "成功" : "失败";
                        EventDispatchManager.instance().postEvent(event);
                        // The non-short-circuit & keeps success false once any preload fails,
                        // while the loop still tries every remaining plugin.
                        success = success & result;
                        if (!result) {
                            msg.append(plugin + ";");
                        }
                    }
                }
            }
        } catch (IOException e) {
           Logger.printStackTrace(e);
        }
        // For example, if "a" and "c" fail, result is "a;c;" and success is false; if nothing
        // fails, result is the empty string.
        mPreloadResult.result = msg.toString();
        mPreloadResult.success = success;
        return mPreloadResult;
    }

    public static class PreloadResult {
        public String result;
        public boolean success;
    }
}
