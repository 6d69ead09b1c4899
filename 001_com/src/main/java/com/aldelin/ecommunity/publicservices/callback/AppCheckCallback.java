/*
 * Shows a spinner in the foreground activity while a manually started host update check runs, and
 * closes it on every outcome this callback receives: update found, none, error, user cancel or
 * ignore. Only the no-update case adds a toast.
 */
package com.aldelin.ecommunity.publicservices.callback;

import android.app.ProgressDialog;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.mobile.library.ActivityManager;

import org.garrotra.framework.updatepluginlib.base.CheckCallback;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

public class AppCheckCallback implements CheckCallback {

    /**
     * Created anew in onCheckStart; the other methods dismiss it, so they expect onCheckStart to
     * have run first.
     */
    private ProgressDialog mProgressDialog;

    public void onCheckStart() {
        mProgressDialog = new ProgressDialog(
                ActivityManager.getInstance().foregroundActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("正在检测宿主更新");
        mProgressDialog.setCanceledOnTouchOutside(false);
        SafeDialogHandle.safeShowDialog(mProgressDialog);
    }

    public void hasUpdate(Update update) {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    public void noUpdate() {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
        ToastUtils.showShortToastSafe("没有更新");
    }

    public void onCheckError(Throwable t) {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    public void onUserCancel() {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }

    @Override
    public void onCheckIgnore(Update update) {
        SafeDialogHandle.safeDismissDialog(mProgressDialog);
    }
}
