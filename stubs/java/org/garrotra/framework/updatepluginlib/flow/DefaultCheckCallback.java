// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.flow.DefaultCheckCallback (not served by any registry).
package org.garrotra.framework.updatepluginlib.flow;

import android.app.Activity;
import android.app.Dialog;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.base.CheckNotifier;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.ActivityStack;
import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;
import org.garrotra.framework.updatepluginlib.util.UpdatePreference;

/**
 * Drives the flow after a check: passes each outcome on to the builder's own CheckCallback and
 * daemon handler, and on an update shows the CheckNotifier dialog (when the UpdateStrategy asks
 * for it) or starts the download. Without a builder (used as a plain configured callback) it does
 * nothing.
 */
public class DefaultCheckCallback implements CheckCallback {

    private UpdateBuilder builder;
    private CheckCallback checkCB;

    public void setBuilder(UpdateBuilder builder) {
        this.builder = builder;
        this.checkCB = builder.getCheckCallback();
    }

    @Override
    public void onCheckStart() {
        if (checkCB != null) {
            checkCB.onCheckStart();
        }
        if (builder != null) {
            builder.getRestartHandler().onCheckStart();
        }
    }

    @Override
    public void hasUpdate(Update update) {
        if (builder == null) {
            return;
        }
        // A version the user ignored earlier is not offered again, unless it is forced.
        if (update.isIgnore() && !update.isForced() && UpdatePreference.isIgnored(update.getVersionCode())) {
            onCheckIgnore(update);
            return;
        }
        CheckNotifier notifier = builder.getCheckNotifier();
        boolean showDialog = notifier != null && builder.getUpdateStrategy().isShowUpdateDialog(update);
        Activity top = ActivityStack.getTopActivity();
        if (showDialog && top == null) {
            onCheckError(new IllegalStateException("no activity in front to show the update dialog"));
            return;
        }
        if (checkCB != null) {
            checkCB.hasUpdate(update);
        }
        builder.getRestartHandler().hasUpdate(update);
        if (showDialog) {
            notifier.setBuilder(builder);
            notifier.setUpdate(update);
            notifier.setCheckCallback(this);
            Dialog dialog = notifier.create(top);
            SafeDialogHandle.safeShowDialog(dialog);
        } else {
            Launcher.launchDownload(update, builder);
        }
    }

    @Override
    public void noUpdate() {
        if (checkCB != null) {
            checkCB.noUpdate();
        }
        if (builder != null) {
            builder.getRestartHandler().noUpdate();
        }
    }

    @Override
    public void onCheckError(Throwable t) {
        if (checkCB != null) {
            checkCB.onCheckError(t);
        }
        if (builder != null) {
            builder.getRestartHandler().onCheckError(t);
        }
    }

    @Override
    public void onUserCancel() {
        if (checkCB != null) {
            checkCB.onUserCancel();
        }
        if (builder != null) {
            builder.getRestartHandler().onUserCancel();
        }
    }

    @Override
    public void onCheckIgnore(Update update) {
        if (checkCB != null) {
            checkCB.onCheckIgnore(update);
        }
        if (builder != null) {
            builder.getRestartHandler().onCheckIgnore(update);
        }
    }
}
