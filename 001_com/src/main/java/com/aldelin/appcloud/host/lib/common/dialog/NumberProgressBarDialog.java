/*
 * Wraps a titled dialog around a numeric progress bar. The constructor finds the layout by name at
 * runtime, looks up the bar by id in that content view and builds the dialog. Callers then show
 * it, send percentages through setProgress and dismiss it.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.utils.RUtils;

public class NumberProgressBarDialog {
    INumberProgressBar numberProgressBar;
    Context mContext;
    BaseDialogWindow dialog;

    public NumberProgressBarDialog(Context context) {
        this.mContext = context;
        BaseDialog.Builder builder = new BaseDialog.Builder(mContext);
        // The layout id is looked up by its name through RUtils rather than taken from R.
        int layout = RUtils.getLayoutId(mContext, "dialog_progressbar");
        builder.setDialogContentView(layout);
        numberProgressBar = (INumberProgressBar) builder.getContentView().findViewById(R.id.numberbar1);
        builder.setTitle("请稍候...");
        dialog = builder.create();
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setProgress(int progress) {
        // Only 0 to 100 inclusive are accepted. A value such as 101 or -1 throws a
        // RuntimeException and is not clamped. The bar's max is not set here.
        if (progress >= 0 && progress <= 100) {
            numberProgressBar.setProgress(progress);
        } else {
            throw new RuntimeException("Progress 必须在0和100之间");
        }

    }

}
