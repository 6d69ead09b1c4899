/*
 * Declares web view operations that callers use without binding to a concrete view class: page
 * loading and navigation, history, find-in-page, cache and memory control, JavaScript bridging and
 * evaluation, and day or night display settings. Most method names match those of
 * android.webkit.WebView. Results that arrive later, from evaluateJavascript and from the
 * three-argument saveWebArchive, come through this package's ValueCallback, which extends the
 * platform's ValueCallback. A holder of an instance shows it on screen by adding the View returned
 * by getView to a layout.
 */
package com.aldelin.appcloud.host.lib.common.api.x5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import java.io.BufferedWriter;

public interface IWebView {

    View getView();

    void onPause();

    void onResume();

    void destroy();

    /**
     * The name is what page scripts use to reach the object, and removeJavascriptInterface takes
     * the same name to detach it.
     */
    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    void clearFormData();

    void clearHistory();

    void clearMatches();

    void dumpViewHierarchyWithProperties(BufferedWriter bufferedWriter, int a);

    /**
     * The callback receives the evaluation result as a String.
     */
    void evaluateJavascript(String jsString, ValueCallback<String> callback);

    void findAllAsync(String str);

    void findNext(boolean direction);

    void clearSslPreferences();

    void clearCache(boolean includeDiskFiles);

    void customDiskCachePathEnabled(boolean p, String url);

    View findHierarchyView(String className, int hashCode);

    void freeMemory();

    int getContentWidth();

    String getOriginalUrl();

    boolean getRendererPriorityWaivedWhenNotVisible();

    int getRendererRequestedPriority();

    int getSysNightModeAlpha();

    boolean isPrivateBrowsingEnabled();

    /**
     * Takes a Context as well as the flag, and returns a boolean result.
     */
    boolean setVideoFullScreen(Context context, boolean isFullScreen);


    boolean pageUp(boolean top);

    boolean pageDown(boolean bottom);

    void saveWebArchive(String fileName);

    /**
     * The callback receives a String once the archive is saved.
     */
    void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);

    void setBackgroundColor(int color);

    void setARModeEnable(boolean enable);

    void setSysNightModeAlpha(int alpha);

    void setDayOrNight(boolean isDay);

    void setRendererPriorityPolicy(int rendererRequestedPriority, boolean waivedWhenNotVisible);

    void documentHasImages(Message response);

    void loadDataWithBaseURL(String base, String data, String mimeType, String encoding,
            String historyUrl);

    void loadData(String data, String encoding, String mimetype);

    boolean showFindDialog(String str, boolean showMenu);

    void resumeTimers();

    void pauseTimers();

    boolean isDayMode();

    String getUrl();

    void loadUrl(String url);

    void postUrl(String url, byte[] postData);

    String getTitle();

    Bitmap getFavicon();

    String getUserAgentEx();

    int getProgress();

    int getContentHeight();

    boolean zoomOut();

    boolean zoomIn();

    boolean canGoBack();

    void goBack();

    boolean canGoForward();

    void goForward();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    void stopLoading();

    void reload();

}
