package com.aldelin.ecommunity.plugin.home.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.home.R;

/**
 * 报表统计: the report web page; a report the page offers for download is saved by the system
 * download manager into the public Download folder.
 */
public class ReportDownloadActivity extends HomeWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setMimeType(mimetype);
                request.setTitle(fileName);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
                ToastUtils.showShortToast(getString(R.string.home_report_download_started, fileName));
            }
        });
    }

    @Override
    protected String getPageUrl() {
        return "http://%s/mobileH5/reportDownload/index.html?sid=%s&orgId=%s";
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.home_report_download_title);
    }
}
