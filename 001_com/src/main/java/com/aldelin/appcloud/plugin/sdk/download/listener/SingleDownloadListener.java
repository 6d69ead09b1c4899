/*
 * Handles okdownload events for one plugin started by OkDownloadEngine.startSingleDownload,
 * reporting to the single-download callback. There is no result aggregation: completed, canceled
 * and error each clear OkDownloadEngine.isDownloading first. On completion, a resource type 0 file
 * is installed through RePlugin, with the same reinstall step and install callbacks as the batch
 * listener. The upgrade event callback receives downloaded events with or without an error
 * message.
 */
package com.aldelin.appcloud.plugin.sdk.download.listener;

import android.support.annotation.NonNull;
import android.util.Log;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.PluginUpgradeEventCallback;
import com.aldelin.appcloud.plugin.sdk.download.OkDownloadEngine;
import com.aldelin.appcloud.plugin.sdk.log.LogService;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.net.HandlerUtil;
import com.aldelin.appcloud.plugin.sdk.utils.PluginSharePreferenceUtils;
import com.aldelin.appcloud.plugin.sdk.utils.PluginUtil;

import java.io.File;

public class SingleDownloadListener extends DownloadListener3 {

    private String TAG = SingleDownloadListener.class.getSimpleName();

    @Override
    protected void started(@NonNull DownloadTask task) {
        final Plugin plugin = (Plugin) task.getTag();
        // onDownloadStart is called directly, not posted; the other callbacks here go through
        // HandlerUtil.
        if (PluginConfig.getPluginSingleDownloadCallback() != null) {
            PluginConfig.getPluginSingleDownloadCallback().onDownloadStart(plugin);
        }
    }

    @Override
    protected void completed(@NonNull DownloadTask task) {
        // Cleared before installing, so isDownloading() already reports false while
        // RePlugin.install is still running for this file.
        OkDownloadEngine.isDownloading = false;
        final Plugin plugin = (Plugin) task.getTag();
        // A task without a Plugin tag gets nothing beyond clearing the flag.
        if (plugin != null) {
            if (PluginConfig.getPluginSingleDownloadCallback() != null) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginConfig.getPluginSingleDownloadCallback().onDownloadComplete(plugin);
                    }
                });
            }

            PluginUpgradeEventCallback callback = PluginConfig.getPluginUpgradeEventCallback();
            if (callback != null) {
                // Sent with a null message, before the file is installed.
                callback.doEvent("downloaded", plugin.getPackageName(), plugin.getVersionCode(), null);
            }

            Log.d(TAG, task.getTag().toString() + " download completed ");

            //产物类型  0是插件 1是模块 2是【弹框】文件
            if (plugin.getResourceType() == 0) {
                // The file path is the task's parent folder plus its filename. The same string
                // goes to PluginUtil.put and to both install calls.
                PluginUtil.put(task.getParentFile().getAbsolutePath() + File.separator + task.getFilename(), plugin);

                //启动日志服务
                LogService.startService4DownloadEvent(plugin.getPackageName(), plugin.getVersionCode());

                // A null result is treated as a failed install: the error is logged and
                // onInstallError is posted.
                PluginInfo pref_info = RePlugin.install(task.getParentFile().getAbsolutePath() + File.separator + task.getFilename());
                // The title is stored under the package name regardless of the install result.
                PluginSharePreferenceUtils.getInstance(PluginSdkContext.getContext()).set(plugin.getPackageName(), plugin.getTitle());

                if (pref_info != null) {
                    // 安装结果仍处于待更新状态时再安装一次
                    PluginInfo current_info = RePlugin.getPluginInfo(pref_info.getName());
                    // The second install of the same file runs only when RePlugin's current info
                    // for this name needs an update and its pending update equals the first
                    // result. A null second result is ignored, which keeps finalInfo non-null.
                    if (current_info != null && current_info.isNeedUpdate()) {
                        if (pref_info.equals(current_info.getPendingUpdate())) {
                            PluginInfo info = RePlugin.install(task.getParentFile().getAbsolutePath() + File.separator + task.getFilename());
                            if (info != null) {
                                pref_info = info;
                            }
                        }
                    }
                    final PluginInfo finalInfo = pref_info;
                    // Install callbacks are posted only when a single-download callback is
                    // registered at the moment of this check.
                    if (PluginConfig.getPluginSingleDownloadCallback() != null) {

                        if (finalInfo != null) {

                            HandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    PluginConfig.getPluginSingleDownloadCallback().onInstallComplete(finalInfo);
                                }
                            });

                        } else {
                            HandlerUtil.post(new Runnable() {
                                @Override
                                public void run() {
                                    PluginConfig.getPluginSingleDownloadCallback().onInstallError();
                                }
                            });

                        }
                    }
                } else {
                    Log.e(TAG, task.getTag().toString() + " 安装失败！ ");

                    if (PluginConfig.getPluginSingleDownloadCallback() != null) {
                        HandlerUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                PluginConfig.getPluginSingleDownloadCallback().onInstallError();
                            }
                        });
                    }
                }
            } else if (plugin.getResourceType() == 2) {

            }

        }
    }

    @Override
    protected void canceled(@NonNull DownloadTask task) {
        // A cancel only clears the flag and sends the upgrade event with a null message; the
        // single-download callback hears nothing.
        OkDownloadEngine.isDownloading = false;
        Plugin plugin = (Plugin) task.getTag();
        if (plugin != null) {
            PluginUpgradeEventCallback callback = PluginConfig.getPluginUpgradeEventCallback();
            if (callback != null) {
                callback.doEvent("downloaded", plugin.getPackageName(), plugin.getVersionCode(), null);
            }
        }
    }


    @Override
    protected void error(@NonNull DownloadTask task, @NonNull final Exception e) {
        // The steps run in this order: clear the flag, remove the plugin through PluginUtil, post
        // onDownloadError, then send the upgrade event with the exception message.
        OkDownloadEngine.isDownloading = false;

        if (task.getTag() != null) {

            Log.d(TAG, task.getTag().toString() + " download error ");

            PluginUtil.remove((Plugin) task.getTag());

        }


        if (PluginConfig.getPluginSingleDownloadCallback() != null) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    PluginConfig.getPluginSingleDownloadCallback().onDownloadError(e);
                }
            });

        }

        Plugin plugin = (Plugin) task.getTag();

        if (plugin != null) {
            PluginUpgradeEventCallback callback = PluginConfig.getPluginUpgradeEventCallback();
            if (callback != null) {
                callback.doEvent("downloaded", plugin.getPackageName(), plugin.getVersionCode(),
                        e == null ? "下载错误" : e.getMessage());
            }
        }

    }

    @Override
    protected void warn(@NonNull DownloadTask task) {
        // Only logged; the flag set by startSingleDownload is not cleared here.
        if (task.getTag() != null) {
            Log.d(TAG, task.getTag().toString() + " this download task has already in queue ");
        }
    }

    /**
     * Retries and connection details reach no callback here.
     */
    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

    }

    /**
     * Each progress report is posted with the task's current offset and total length, throttled by
     * the engine's 200 ms callback interval.
     */
    @Override
    public void progress(@NonNull DownloadTask task, final long currentOffset, final long totalLength) {

        final Plugin plugin = (Plugin) task.getTag();
        // Tasks with no Plugin tag produce no progress report.
        if (plugin != null) {

            if (PluginConfig.getPluginSingleDownloadCallback() != null) {
                HandlerUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginConfig.getPluginSingleDownloadCallback().onDownloadProgress(plugin, currentOffset, totalLength);
                    }
                });

            }
        }

    }


}
