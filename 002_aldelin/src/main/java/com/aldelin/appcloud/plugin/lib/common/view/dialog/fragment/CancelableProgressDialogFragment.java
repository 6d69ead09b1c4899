package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.content.DialogInterface;

public class CancelableProgressDialogFragment extends ProgressDialogFragment {

    /**
     * Skips the default cancel handling; cancellation is handled through the listener set by
     * setOnCancelListener, which is invoked here when it was stored before the dialog existed.
     */
    @Override
    @Deprecated
    public void onCancel(DialogInterface dialogInterface) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // Before the dialog exists the parent method would use a null mDialog, so the listener is
        // only stored until then.
        if (getDialog() != null) {
            super.setOnCancelListener(onCancelListener);
        } else {
            this.onCancelListener = onCancelListener;
        }
    }
}
