/*
 * Downloads plugins with okdownload into a plugins folder under the app's files directory. Each
 * Plugin is bound by its src URL and stored as the task's tag, so the listeners can recover it
 * from the task. Batches go to MultiDownloadListener and single plugins to SingleDownloadListener.
 * The static isDownloading flag is set here and cleared by those listeners when the work ends.
 */
package com.aldelin.appcloud.plugin.sdk.download;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.PluginUpgradeEventCallback;
import com.aldelin.appcloud.plugin.sdk.download.listener.MultiDownloadListener;
import com.aldelin.appcloud.plugin.sdk.download.listener.SingleDownloadListener;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.util.ListUtil;

import java.io.File;
import java.util.List;

/**
 * 基于 okdownload 的插件下载引擎
 */
public class OkDownloadEngine implements IDownloadEngine {

    private static final String TAG = OkDownloadEngine.class.getSimpleName();

    /**
     * Computed at construction from PluginSdkContext, so a context must be available before an
     * engine is created.
     */
    private String mDownloadPath = PluginSdkContext.getContext().getFilesDir().getAbsolutePath()
            + File.separator + "plugins" + File.separator;

    private DownloadContext.QueueSet set = new DownloadContext.QueueSet();

    private DownloadContext context;

    //是否正在下载
    public static boolean isDownloading = false;

    public OkDownloadEngine() {
        File parentFile = new File(mDownloadPath);
        set.setParentPathFile(parentFile);
        // Limits okdownload progress callbacks to at most one every 200 ms.
        set.setMinIntervalMillisCallbackProcess(200);
    }

    @Override
    public void startDownload(List<Plugin> plugins) {

        // Each commit gives a fresh builder that shares the parent folder and progress interval
        // set in the constructor.
        DownloadContext.Builder builder = set.commit();

        for (Plugin plugin : plugins) {
            DownloadTask task = builder.bind(plugin.getSrc());
            task.setTag(plugin);
        }

        PluginUpgradeEventCallback callback = PluginConfig.getPluginUpgradeEventCallback();
        if (callback != null && plugins != null && plugins.size() > 0) {
            callback.doDownloadingEvent("downloading", plugins.size());
        }

        context = builder.build();
        // The true argument runs the tasks one after another. The listener gets this same context
        // so it can count its tasks.
        context.start(new MultiDownloadListener(context), true);
        isDownloading = true;

        if (PluginConfig.getPluginDownloadCallback() != null) {
            List<Plugin> copyList = ListUtil.deepCopy(plugins);
            PluginConfig.getPluginDownloadCallback().onDownloadSetStart(copyList);
        }

    }

    @Override
    public void startSingleDownload(Plugin plugin) {
        // Any exception while binding or starting goes to the single-download callback's
        // onDownloadError, and isDownloading is then left as it was.
        try {
            DownloadContext.Builder builder = set.commit();
            DownloadTask task = builder.bind(plugin.getSrc());
            task.setTag(plugin);

            PluginUpgradeEventCallback callback = PluginConfig.getPluginUpgradeEventCallback();
            if (callback != null && plugin != null) {
                callback.doDownloadingEvent("downloading", 1);
            }

            context = builder.build();
            context.start(new SingleDownloadListener(), true);
            isDownloading = true;
        } catch (Exception e) {
            if (PluginConfig.getPluginSingleDownloadCallback() != null) {
                PluginConfig.getPluginSingleDownloadCallback().onDownloadError(e);
            }
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }
}
