// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.InstallStrategy (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import android.content.Context;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Installs a downloaded update file.
 */
public abstract class InstallStrategy {

    public abstract void install(Context context, String filename, Update update);
}
