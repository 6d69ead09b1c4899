// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultUpdateStrategy (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Used when no strategy is configured: show the update dialog and the download progress, and ask
 * before installing.
 */
public class DefaultUpdateStrategy extends UpdateStrategy {

    @Override
    public boolean isShowUpdateDialog(Update update) {
        return true;
    }

    @Override
    public boolean isShowDownloadDialog() {
        return true;
    }

    @Override
    public boolean isAutoInstall() {
        return false;
    }
}
