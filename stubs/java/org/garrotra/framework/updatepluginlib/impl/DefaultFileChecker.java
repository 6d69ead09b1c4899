// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultFileChecker (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import android.text.TextUtils;

import org.garrotra.framework.updatepluginlib.base.FileChecker;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;

/**
 * Verifies the file against the update's md5 when the server gave one. A file left from an
 * earlier download is reused only if its md5 matches; without an md5 it is downloaded again.
 */
public class DefaultFileChecker extends FileChecker {

    @Override
    public boolean checkBeforeDownload(Update update, File file) {
        if (TextUtils.isEmpty(update.getMd5()) || !file.isFile() || file.length() == 0) {
            return false;
        }
        try {
            return update.getMd5().equalsIgnoreCase(Utils.md5(file));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void checkAfterDownload(Update update, File file) throws Exception {
        if (!file.isFile() || file.length() == 0) {
            throw new IllegalStateException("downloaded file is missing or empty: " + file);
        }
        if (!TextUtils.isEmpty(update.getMd5())) {
            String md5 = Utils.md5(file);
            if (!update.getMd5().equalsIgnoreCase(md5)) {
                throw new IllegalStateException("md5 of " + file + " is " + md5 + ", expected " + update.getMd5());
            }
        }
    }
}
