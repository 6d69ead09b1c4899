// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.CheckCallback (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Outcome of an update check. Every method is called on the main thread.
 */
public interface CheckCallback {

    void onCheckStart();

    void hasUpdate(Update update);

    void noUpdate();

    void onCheckError(Throwable t);

    void onUserCancel();

    /**
     * The update is one the user chose to ignore earlier.
     */
    void onCheckIgnore(Update update);
}
