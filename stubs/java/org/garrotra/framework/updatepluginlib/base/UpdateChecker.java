// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.UpdateChecker (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Decides whether a parsed update is newer than what is installed.
 */
public interface UpdateChecker {

    boolean check(Update update) throws Exception;
}
