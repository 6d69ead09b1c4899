package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.support.v4.app.DialogFragment;

/**
 * @describe 对话框的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
