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
     * Left empty on purpose: cancel handling goes through the listener passed to
     * setOnCancelListener, not through this callback.
     */
    @Deprecated
    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
