// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.InstallNotifier (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.flow.Launcher;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.UpdatePreference;

import java.io.File;

/**
 * The "download finished, install now?" dialog. Subclasses build it in {@link #create(Activity)}
 * and answer with {@link #sendToInstall()}, {@link #sendUserCancel()} or
 * {@link #sendCheckIgnore()}.
 */
public abstract class InstallNotifier {

    protected UpdateBuilder builder;
    protected Update update;
    protected File file;

    public InstallNotifier() {
        ActivityStack.ensureTracking();
    }

    public final void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
    }

    public final void setUpdate(Update update) {
        this.update = update;
    }

    public final void setFile(File file) {
        this.file = file;
    }

    /**
     * @return the dialog to show, or null to show none
     */
    public abstract Dialog create(Activity activity);

    public final void sendToInstall() {
        Launcher.launchInstall(builder, update, file);
    }

    public final void sendUserCancel() {
        builder.getRestartHandler().onUserCancel();
    }

    public final void sendCheckIgnore() {
        UpdatePreference.saveIgnoreVersion(update.getVersionCode());
        builder.getRestartHandler().onCheckIgnore(update);
    }
}
