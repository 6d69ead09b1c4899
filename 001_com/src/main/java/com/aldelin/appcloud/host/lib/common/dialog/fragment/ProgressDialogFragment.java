/*
 * Progress dialog fragment whose view holds a bar, a main text and a tip text. The setters store
 * the texts and update the views if they exist. prepareView applies the stored texts when
 * onCreateDialog builds the dialog, so text set before showing still appears. Cancelling the
 * dialog calls the abstract onCancel, leaving subclasses to decide what a cancel does.
 */
package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;

/**
 * 进度框
 */
public abstract class ProgressDialogFragment extends BaseDialogFragment {
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mProgressTip;
    private String message;
    private String subMessage;
    private BaseDialogWindow mDialog;
    protected DialogInterface.OnCancelListener onCancelListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The height is a third of the screen height held in GlobalVariable.
        mDialog= new BaseDialog
                .Builder(getActivity())
                .setTitle(R.string.uploading_title)
                .setDialogContentView(prepareView())
                .setDialogHeight(GlobalVariable.SCREEN_HEIGHT / 3)
                .create();
        // Routes the dialog's cancel to the fragment's onCancel so that subclasses receive it.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ProgressDialogFragment.this.onCancel(dialog);
            }
        });
        return mDialog;
    }

    @Override
    public abstract void onCancel(DialogInterface dialog);


    /**
     * This uses mDialog directly, so onCreateDialog must have run first. It also replaces the
     * routing listener set in onCreateDialog.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        mDialog.setOnCancelListener(onCancelListener);
    }

    private View prepareView() {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.upload_progress_bar, null);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.download_progress);
        mProgressText = (TextView) layout.findViewById(R.id.download_progress_text);
        mProgressTip = (TextView) layout.findViewById(R.id.download_progress_tip);
        if (!TextUtils.isEmpty(message))
            mProgressText.setText(message);
        if (!TextUtils.isEmpty(subMessage))
            mProgressTip.setText(subMessage);
        return layout;
    }

    public void setProgress(int value) {
        // Before the view exists the value is dropped, unlike the texts, which are kept for
        // prepareView.
        if (mProgressBar != null)
            mProgressBar.setProgress(value);
    }

    public void setMessage(String message) {
        this.message = message;
        if (mProgressText != null)
            mProgressText.setText(message);
    }

    public void setSubMessage(String message) {
        this.subMessage = message;
        if (mProgressTip != null)
            mProgressTip.setText(message);
    }
}
