// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.UpdateStrategy (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Which dialogs the update flow shows: the "new version" dialog (CheckNotifier), the download
 * progress (DownloadNotifier), and whether the downloaded file is installed without asking
 * (otherwise the InstallNotifier dialog asks).
 */
public abstract class UpdateStrategy {

    public abstract boolean isShowUpdateDialog(Update update);

    public abstract boolean isShowDownloadDialog();

    public abstract boolean isAutoInstall();
}
