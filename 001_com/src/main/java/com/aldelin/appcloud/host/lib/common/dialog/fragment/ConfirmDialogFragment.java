/*
 * Builds a confirmation dialog from values set on the fragment beforehand. The setters only store
 * the title, the message and the button labels with their listeners, and onCreateDialog reads them
 * when the fragment is shown. So the setters must run before show, because later changes reach no
 * dialog that already exists.
 */
package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;

/**
 * @describe 确认对框框
 */
public class ConfirmDialogFragment extends DialogFragment {
    private BaseDialog.Builder.OnDialogButtonClickListener positiveButtonListener;
    private BaseDialog.Builder.OnDialogButtonClickListener negativeButtonListener;
    private String positiveButtonName;
    private String negativeButtonName;
    /**
     * Default title, used unless setTitle replaces it.
     */
    private String title = "提示";
    private String message;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is always set, while the message and each button are added only when their
        // text is non-empty. A button with a null or empty name is left out even if it has a
        // listener.
        BaseDialog.Builder builder = new BaseDialog.Builder(getActivity())
            .setTitle(title);
        //消息不为空时，显示消息
        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);
        //添加按钮
        if (!TextUtils.isEmpty(positiveButtonName))
            builder.addPositiveButton(positiveButtonName, positiveButtonListener);
        if (!TextUtils.isEmpty(negativeButtonName))
            builder.addNegativeButton(negativeButtonName,negativeButtonListener);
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
     * Label and listener are stored as a pair; an empty label hides the button in onCreateDialog.
     */
    public void setPositiveButton(String positiveButtonName, BaseDialog.Builder.OnDialogButtonClickListener listener) {
        this.positiveButtonName = positiveButtonName;
        this.positiveButtonListener = listener;
    }

    public void setNegativeButton(String negativeButtonName, BaseDialog.Builder.OnDialogButtonClickListener listener) {
        this.negativeButtonName = negativeButtonName;
        this.negativeButtonListener = listener;
    }
}
