/*
 * Shows a fixed waiting message in a dialog that the user cannot cancel, so the caller must
 * dismiss the fragment when the work ends.
 */
package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;

/**
 * @describe 用于等待的框
 */
public class WaitDialogFragment extends BaseDialogFragment {
    private BaseDialogWindow mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built anew each time onCreateDialog runs, with cancelling turned off in
        // the builder.
        mDialog = new BaseDialog
                .Builder(getActivity())
                .setTitle(R.string.dialog_title)
                .setMessage("加载中,请稍候......")
                .setCancelable(false)
                .create();
        return mDialog;
    }
}
