/*
 * Empty common base that the progress and wait dialog fragments extend.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
