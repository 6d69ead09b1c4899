/*
 * Declares the interface that plugin pages implement to expose their WebView.
 */
package com.aldelin.appcloud.plugin.sdk.proxy;

import android.webkit.WebView;

/**
 * Description: 提供WebView的插件接口，需要继承该接口
 */

public interface IWebPage {

    WebView getWebView();
}
