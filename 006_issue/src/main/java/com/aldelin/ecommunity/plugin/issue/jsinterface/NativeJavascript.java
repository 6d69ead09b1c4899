/*
 * Lets JavaScript in a WebView page call into the app through this bridge object. Calls from the
 * page either finish the hosting Activity or go to the OnJavaScriptListener given at construction,
 * which receives title changes and submitted results. Both constructor arguments are stored as
 * given and used from the methods marked JavascriptInterface.
 */
package com.aldelin.ecommunity.plugin.issue.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * @description: new JSInterface
 */
public class NativeJavascript {
    private Activity context;
    private OnJavaScriptListener onJavaScriptListener;

    public NativeJavascript(Activity context, OnJavaScriptListener onJavaScriptListener) {
        this.context = context;
        this.onJavaScriptListener = onJavaScriptListener;
    }

    @JavascriptInterface
    public void openNewWindow(String path) {
    }

    @JavascriptInterface /*设置页面title，部分页面无title*/
    public void setTitle(String title) {
        // The title string from the page is forwarded unchanged, so the listener decides how a
        // missing or empty title is shown.
        onJavaScriptListener.titleChanged(title);
    }

    @JavascriptInterface
    public void closeWindow() {
        // Finishing the Activity that was passed in closes the whole screen that hosts the page.
        context.finish();
    }


    @JavascriptInterface
    public void writeCrash(String str) {
    }

    @JavascriptInterface
    public String readUserInfo() {
        return null;
    }

    @JavascriptInterface
    public void submitinfo(String param) {
        onJavaScriptListener.submitSuccess(param);
    }

    /**
     * The host screen implements this. WebView runs JavascriptInterface methods on its own thread,
     * not the UI thread, so these callbacks arrive there too.
     */
    public interface OnJavaScriptListener {
        void titleChanged(String title);
        void submitSuccess(String result);
    }
}
