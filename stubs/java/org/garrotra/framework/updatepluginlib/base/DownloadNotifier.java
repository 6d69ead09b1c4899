// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.DownloadNotifier (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import android.app.Activity;

import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;

/**
 * Shows download progress: {@link #create(Update, Activity)} returns the callback that drives the
 * progress UI (for example a ProgressDialog) while the update downloads.
 */
public abstract class DownloadNotifier {

    public DownloadNotifier() {
        ActivityStack.ensureTracking();
    }

    public abstract DownloadCallback create(Update update, Activity activity);
}
