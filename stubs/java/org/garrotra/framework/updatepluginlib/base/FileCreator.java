// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.FileCreator (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

import java.io.File;

/**
 * Names the file an update is downloaded to.
 */
public abstract class FileCreator {

    public abstract File create(Update update);
}
