/*
 * Wraps a View built from a class in a web view plugin and reaches its getWebView method by
 * reflection, returning the result as IWebView. The plugin and class names live in static fields
 * behind the shared CREATOR. The found Method is cached statically, so every proxy shares both.
 */
package com.aldelin.appcloud.host.lib.common.proxy;

import android.content.Context;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.api.x5.IWebView;

import java.lang.reflect.Method;

/**
 * 映射Plugin中的SimpleX5WebPage
 *
 */
public class X5WebPageProxy extends X5ViewProxy<View> implements IX5WebPage {
  /**
   * Plugin名
   */
  private static String PLUGIN_NAME = "com.aldelin.appcloud.share.plugin.webview";

  /**
   * Plugin中的完整的类名
   */
  private static String CLASS_NAME = "com.aldelin.appcloud.share.plugin.webview.x5.SimpleX5WebPage";

  /**
   * Rebuilds CREATOR for the new names and clears the cached Method, so the next getWebView looks
   * it up on the new class instead of reusing the old one.
   */
  public static void setWebPage(String pluginName, String pageClassName) {
    PLUGIN_NAME = pluginName;
    CLASS_NAME = pageClassName;
    CREATOR = new Creator(PLUGIN_NAME, CLASS_NAME);
    sGetWebViewMethod = null;
  }

  private static Creator CREATOR = new Creator(PLUGIN_NAME, CLASS_NAME);


  protected X5WebPageProxy(View view) {
    super(view);
  }

  public static X5WebPageProxy create(Context c) {
    boolean inited = CREATOR.init();
    if (!inited) {
      return null;
    }
    View view = CREATOR.newViewInstance(c);
    return new X5WebPageProxy(view);
  }

  /**
   * Wraps a view the caller already has, but still returns null unless CREATOR.init() succeeds.
   */
  public static X5WebPageProxy createByObject(View wv) {
    boolean inited = CREATOR.init();
    if (!inited) {
      return null;
    }
    return new X5WebPageProxy(wv);
  }


  private static Method sGetWebViewMethod;

  @Override
  public IWebView getWebView() {
    // The lookup runs once and is shared by all proxies; if it finds nothing, the field stays null
    // and the next call tries again.
    if (sGetWebViewMethod == null) {
      sGetWebViewMethod = CREATOR.fetchMethodByName("getWebView");
    }
    if (sGetWebViewMethod == null) {
      return null;
    }
    Object webView = invoke(sGetWebViewMethod);
    if (webView instanceof IWebView) {
      return (IWebView)webView;
    } else {
      return null;
    }
  }
}
