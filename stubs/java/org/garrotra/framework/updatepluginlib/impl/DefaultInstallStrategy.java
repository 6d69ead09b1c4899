// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultInstallStrategy (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import org.garrotra.framework.updatepluginlib.base.InstallStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.UpdateFileProvider;

import java.io.File;

/**
 * Hands the apk to the system installer (through the library's FileProvider from Android 7 on).
 * For a forced update the app's activities are closed, so the old version is not used on.
 */
public class DefaultInstallStrategy extends InstallStrategy {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public void install(Context context, String filename, Update update) {
        File file = new File(filename);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = UpdateFileProvider.getUriForFile(context, UpdateFileProvider.getAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
        if (update.isForced()) {
            ActivityStack.finishAll();
        }
    }
}
