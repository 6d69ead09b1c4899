// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.ForcedUpdateStrategy (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import org.garrotra.framework.updatepluginlib.base.UpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Wraps the current strategy for a forced update: the update dialog and the download progress are
 * always shown, so the user sees the update happen; whether to install without asking stays the
 * wrapped strategy's choice.
 */
public class ForcedUpdateStrategy extends UpdateStrategy {

    private final UpdateStrategy strategy;

    public ForcedUpdateStrategy(UpdateStrategy strategy) {
        this.strategy = strategy;
    }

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
        return strategy != null && strategy.isAutoInstall();
    }
}
