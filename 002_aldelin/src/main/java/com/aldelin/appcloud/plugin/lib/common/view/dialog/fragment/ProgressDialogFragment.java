/*
 * An abstract dialog fragment that shows an upload progress bar with a main and a secondary text
 * line inside a BaseDialog. Text set before the dialog exists is kept in fields and applied when
 * prepareView inflates the layout; later calls update the views directly. Cancelling the dialog is
 * routed to the abstract onCancel, which subclasses implement.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.plugin.lib.common.R;

/**
 * 进度显示框
 *
 */
public abstract class ProgressDialogFragment extends BaseDialogFragment {
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private TextView mProgressTip;
    private BaseDialogWindow mDialog;
    private String message;
    private String subMessage;
    /**
     * Protected so that a subclass can keep a listener that arrives before mDialog exists.
     */
    protected DialogInterface.OnCancelListener onCancelListener;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new BaseDialog.Builder(getActivity())
                .setTitle(R.string.uploading_title)
                .setDialogContentView(prepareView())
                .setDialogHeight(GlobalVariable.SCREEN_HEIGHT / 3)
                .create();
        // Forwards cancelling to onCancel, so the subclass decides what a cancel means.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ProgressDialogFragment.this.onCancel(dialogInterface);
            }
        });
        return mDialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {

        this.onCancelListener = onCancelListener;
        // mDialog exists only after onCreateDialog, so it must be created first;
        // CancelableProgressDialogFragment overrides this method to wait for it. The listener set
        // here replaces the forwarding listener from onCreateDialog.
        mDialog.setOnCancelListener(onCancelListener);
    }

    /**
     * 取消被触发的回调函数
     *
     * @param dialogInterface
     */
    @Override
    public abstract void onCancel(DialogInterface dialogInterface);

    private View prepareView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.upload_progress_bar, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        mProgressText = (TextView) view.findViewById(R.id.download_progress_text);
        mProgressTip = (TextView) view.findViewById(R.id.download_progress_tip);
        // Applies text that was set before the view existed.
        if (!TextUtils.isEmpty(message)) {
            mProgressText.setText(message);
        }
        if (!TextUtils.isEmpty(subMessage)) {
            mProgressTip.setText(subMessage);
        }
        return view;
    }

    public void setProgress(int progress) {
        // Progress set before the view is inflated is dropped rather than stored, unlike the two
        // text setters.
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (mProgressText != null) {
            mProgressText.setText(message);
        }
    }

    public void setSubMessage(String message) {
        this.subMessage = message;
        if (mProgressTip != null) {
            mProgressTip.setText(message);
        }
    }
}
