// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.CheckNotifier (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.flow.Launcher;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.UpdatePreference;

/**
 * The "new version found" dialog. Subclasses build it in {@link #create(Activity)} from
 * {@link #update} and answer the user's choice with {@link #sendDownloadRequest()},
 * {@link #sendUserCancel()} or {@link #sendUserIgnore()}.
 */
public abstract class CheckNotifier {

    protected UpdateBuilder builder;
    protected Update update;
    private CheckCallback callback;

    public CheckNotifier() {
        // The dialog needs the foreground activity, so tracking starts as soon as a notifier exists.
        ActivityStack.ensureTracking();
    }

    public final void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public final void setUpdate(Update update) {
        this.update = update;
    }

    public final void setCheckCallback(CheckCallback callback) {
        this.callback = callback;
    }

    /**
     * @return the dialog to show, or null to show none
     */
    public abstract Dialog create(Activity activity);

    /**
     * The user wants the update: start downloading it.
     */
    public final void sendDownloadRequest() {
        Launcher.launchDownload(update, builder);
    }

    public final void sendUserCancel() {
        if (callback != null) {
            callback.onUserCancel();
        }
    }

    /**
     * The user ignores this version: it is remembered and not offered again unless forced.
     */
    public final void sendUserIgnore() {
        UpdatePreference.saveIgnoreVersion(update.getVersionCode());
        if (callback != null) {
            callback.onCheckIgnore(update);
        }
    }
}
