// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.base.UpdateParser (not served by any registry).
package org.garrotra.framework.updatepluginlib.base;

import org.garrotra.framework.updatepluginlib.model.Update;

/**
 * Turns the body of the check response into an {@link Update}. Runs on the check worker thread.
 */
public abstract class UpdateParser {

    public abstract Update parse(String response) throws Exception;
}
