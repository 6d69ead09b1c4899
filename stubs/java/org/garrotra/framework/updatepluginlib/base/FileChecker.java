// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.FileChecker (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

import java.io.File;

/**
 * Checks the update file around the download.
 */
public abstract class FileChecker {

    /**
     * @return true when the file is already there complete, so the download can be skipped
     */
    public abstract boolean checkBeforeDownload(Update update, File file);

    /**
     * Throws when the downloaded file is not the expected one; it is then not installed.
     */
    public abstract void checkAfterDownload(Update update, File file) throws Exception;
}
