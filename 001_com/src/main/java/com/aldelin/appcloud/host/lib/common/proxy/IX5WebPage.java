package com.aldelin.appcloud.host.lib.common.proxy;

import com.aldelin.appcloud.host.lib.common.api.x5.IWebView;

/**
 * Exposes the web view inside a plugin-provided web page.
 */
public interface IX5WebPage {

  /**
   * May return null when the web view is not available.
   */
  IWebView getWebView();
}
