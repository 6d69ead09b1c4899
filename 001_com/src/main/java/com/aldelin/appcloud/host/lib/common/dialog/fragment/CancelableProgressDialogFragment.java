package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.content.DialogInterface;

/**
 * 可取消的进度框
 */
public class CancelableProgressDialogFragment extends ProgressDialogFragment {
    /**
     * Before the dialog exists the listener is only stored in the field, because the parent setter
     * would dereference the dialog, which onCreateDialog has not built yet.
     */
    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (getDialog() != null)
            super.setOnCancelListener(onCancelListener);
        else
            this.onCancelListener = onCancelListener;
    }

    /**
     * Cancel handling goes through the listener passed to setOnCancelListener, which is invoked
     * here when it was stored before the dialog existed.
     */
    @Deprecated
    @Override
    public void onCancel(DialogInterface dialog) {
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
