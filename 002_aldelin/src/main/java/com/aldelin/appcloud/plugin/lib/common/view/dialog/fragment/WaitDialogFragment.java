/*
 * Shows a BaseDialog with a fixed loading message and a title resource. The builder marks it
 * non-cancelable, so it stays up until code dismisses the fragment.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.plugin.lib.common.R;

public class WaitDialogFragment extends BaseDialogFragment {
    private BaseDialogWindow mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new BaseDialog.Builder(getActivity())
                .setTitle(R.string.dialog_title)
                .setMessage("加载中,请稍候......")
                .setCancelable(false)
                .create();
        return mDialog;
    }
}
