/*
 * A confirmation dialog fragment whose title, message and buttons are set through fields before
 * showing. onCreateDialog turns them into a BaseDialog each time it runs. Setters called after the
 * dialog exists do not change the one already built.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;

/**
 * 对话框提示框
 *
 */
public class ConfirmDialogFragment extends DialogFragment {
    /**
     * Default title, used unless setTitle replaces it; setTitle(null) passes null to the builder.
     */
    private String title = "提示";
    private String message;
    private String positiveButtonName;
    private String negativeButtonName;
    private BaseDialog.Builder.OnDialogButtonClickListener positiveButtonListener;
    private BaseDialog.Builder.OnDialogButtonClickListener negativeButtonListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
        builder.setTitle(title);
        // A message that is empty or was never set leaves the builder without a message.
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A button is added only when its name is non-empty; a null listener is still passed along
        // with a named button.
        if (!TextUtils.isEmpty(positiveButtonName)) {
            builder.addPositiveButton(positiveButtonName, positiveButtonListener);
        }
        if (!TextUtils.isEmpty(negativeButtonName)) {
            builder.addNegativeButton(negativeButtonName, negativeButtonListener);
        }
        return builder.create();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The name and the listener are kept as a pair, and onCreateDialog reads both.
     */
    public void setPositiveButton(String positiveButtonName, BaseDialog.Builder.OnDialogButtonClickListener positiveButtonListener) {
        this.positiveButtonName = positiveButtonName;
        this.positiveButtonListener = positiveButtonListener;
    }

    public void setNegativeButton(String negativeButtonName, BaseDialog.Builder.OnDialogButtonClickListener negativeButtonListener) {
        this.negativeButtonName = negativeButtonName;
        this.negativeButtonListener = negativeButtonListener;
    }
}
