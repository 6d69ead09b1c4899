// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultFileCreator (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import android.content.Context;

import org.garrotra.framework.updatepluginlib.base.FileCreator;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;

/**
 * Downloads to update/update_&lt;versionCode&gt;.apk in the external cache folder, or the internal
 * one when there is no external storage (both are shared by the library's FileProvider).
 */
public class DefaultFileCreator extends FileCreator {

    @Override
    public File create(Update update) {
        Context context = Utils.getApplicationContext();
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        File dir = new File(cache, "update");
        return new File(dir, "update_" + update.getVersionCode() + ".apk");
    }
}
