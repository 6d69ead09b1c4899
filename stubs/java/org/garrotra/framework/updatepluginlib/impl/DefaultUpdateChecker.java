// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultUpdateChecker (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.garrotra.framework.updatepluginlib.base.UpdateChecker;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

/**
 * An update is new when its version code is above the installed app's.
 */
public class DefaultUpdateChecker implements UpdateChecker {

    @Override
    public boolean check(Update update) throws Exception {
        Context context = Utils.getApplicationContext();
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return update.getVersionCode() > info.versionCode;
    }
}
