// Stand-in for the outside update library's own FileProvider (not served by any registry).
package org.garrotra.framework.updatepluginlib.util;

import android.content.Context;
import android.support.v4.content.FileProvider;

/**
 * The library's own FileProvider (a subclass, so it can be declared next to the app's), sharing
 * the downloaded apk with the system installer. Declared in the manifest with authority
 * &lt;package&gt;.updatefileprovider and paths @xml/updatepluginlib_file_paths.
 */
public class UpdateFileProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".updatefileprovider";
    }
}
