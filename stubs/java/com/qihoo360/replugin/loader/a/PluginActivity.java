// Stand-in for RePlugin's com.qihoo360.replugin.loader.a.PluginActivity (RePlugin is not served by any registry).
package com.qihoo360.replugin.loader.a;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo360.replugin.RePluginInternal;

/**
 * Base class of plugin activities. The plugins run inside the host here, so a plugin activity is
 * a plain activity of the app; creating one marks its plugin as running.
 */
public class PluginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RePluginInternal.markRunningByClass(getClass().getName());
    }
}
