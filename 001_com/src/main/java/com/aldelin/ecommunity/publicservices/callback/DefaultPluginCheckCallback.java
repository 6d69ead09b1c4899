/*
 * Logs each plugin check event at error level and shows nothing to the user. onCheckError reads
 * t.getMessage(), so it needs a non-null throwable.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.util.Log;

import com.aldelin.appcloud.plugin.sdk.base.PluginCheckCallback;

public class DefaultPluginCheckCallback implements PluginCheckCallback {

    @Override
    public void onCheckStart() {
        Log.e("PluginCheck", " onCheckStart: ");
    }

    @Override
    public void noUpdate() {
        Log.e("PluginCheck", " noUpdate: ");
    }

    @Override
    public void onCheckError(Throwable t) {
        Log.e("PluginCheck", " onCheckError: " + t.getMessage());
    }
}
