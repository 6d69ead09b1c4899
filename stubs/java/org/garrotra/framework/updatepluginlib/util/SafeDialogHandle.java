// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.util.SafeDialogHandle (not served by any registry).
package org.garrotra.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows and dismisses dialogs only while the activity they belong to is alive, so a dialog of a
 * finished activity neither leaks a window nor throws.
 */
public final class SafeDialogHandle {

    private SafeDialogHandle() {
    }

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (!isOwnerAlive(dialog)) {
            return;
        }
        dialog.show();
    }

    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (!isOwnerAlive(dialog)) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean isOwnerAlive(Dialog dialog) {
        Activity activity = findActivity(dialog.getContext());
        // A dialog not tied to an activity (e.g. a system window) has no owner to outlive.
        return activity == null || (!activity.isFinishing() && !activity.isDestroyed());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
