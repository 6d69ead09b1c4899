package com.aldelin.appcloud.host.lib.common.api;

import android.content.Context;

/**
 * Download entry points; implementations decide where files go unless setDownloadPath was called.
 */
public interface DownloadManagerInterface {

    /**
     * 对于不常用的URL，没必要设置下载路径
     *
     * @param url 下载地址
     * @param name 下载路径
     */
    public void SimpleDownload(String url, String name);

    /**
     * 用于下载只需要一个下载对话框的情况
     *
     * @param url 下载的地址
     * @param ft 下载文件的文件名
     *
     */
    public void downloadInDialog(Context context, String url, String ft, boolean show,
            boolean autoInstall);


    /**
     * 用于下载只需要一个下载Activity对话框的情况
     *
     * @param url 下载的地址
     * @param ft 下载文件的文件名
     *
     */
    void downloadInActivity(Context context, String url, String ft, boolean show,
            boolean autoInstall);

    /**
     * 设置下载路径
     *
     * @param path 路径
     *
     */
    boolean setDownloadPath(String path);

    /**
     * Starts a download with no dialog or activity shown.
     */
    void downloadInBackGround(String url, String name, boolean autoInstall);
}
