/*
 * Shows and hides a single app-wide wait dialog in response to EventWaitDialog events on the event
 * bus. init must be called once to register the singleton; until then no events arrive. An event
 * with what 0 closes the dialog, what 1 builds a new dialog on the current Activity and shows it,
 * and other values are ignored. The dialog is kept in a static field that is cleared on dismiss,
 * and a show request is dropped while a dialog is still visible.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.EventWaitDialog;
import com.aldelin.appcloud.lib.common.utils.RUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WaitDialogManager {

    private static WaitDialogManager mWaitDialogManager;
    private static WaitDialog waitDialog = null;

    /**
     * Created on first use. The method is synchronized so that two threads calling it at once
     * still get a single instance.
     */
    public synchronized static WaitDialogManager getInstance() {
        if (mWaitDialogManager == null) {
            mWaitDialogManager = new WaitDialogManager();
        }
        return mWaitDialogManager;
    }

    private WaitDialogManager() {

    }

    public void init() {
        // Registers this instance so that onEventMainThread receives EventWaitDialog events.
        EventDispatchManager.instance().register(this);
    }


    /**
     * ThreadMode.MAIN delivers events on the main thread, where Android dialogs must be shown and
     * dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventWaitDialog event) {
        if (event != null) {
            switch (event.what) {
                case 0: // 关闭
                    dismissDialog();
                    break;
                case 1: // 显示
                    showDialog(event);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean buildDialog(EventWaitDialog event) {
        if (event == null) {
            return false;
        }
        // A dialog needs a live Activity, so nothing is built when there is none or it is
        // finishing.
        if (Utils.currentActivity == null || Utils.currentActivity.isFinishing()) {
            return false;
        }
        // Returning false leaves the dialog that is already showing untouched, and showDialog then
        // skips show.
        if (waitDialog != null && waitDialog.isShowing()) {
            return false;
        }
        String msg = event.msg;
        final int layoutId = event.layoutId == -1000 ? R.layout.progress_dialog_layout : event.layoutId;
        int theme = RUtils.getStyleId(Utils.currentActivity, "waitdialog");
        // The layout is looked up by name in the host context. A result below 1 falls back to the
        // compiled R.layout.progress_dialog_layout.
        int layoutId2 = RUtils.getLayoutId(Utils.getHostContext(), "progress_dialog_layout");
        if (layoutId2 < 1) {
            layoutId2 = R.layout.progress_dialog_layout;
        }
        waitDialog = new WaitDialog(Utils.currentActivity, theme, layoutId2, event.allowClose,
                msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel icon goes through dismissDialog so that the static field is cleared
                // as well.
                dismissDialog();
            }
        });
        //禁止点击dialog外的空白处取消dialog
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        return true;
    }

    private void showDialog(EventWaitDialog event) {
        if (event == null) {
            return;
        }
        // The dialog is shown only when a new one was built, so an old dialog dismissed elsewhere
        // but not cleared is never shown again.
        if (buildDialog(event) && waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    private void dismissDialog() {
        // The field is cleared only when the dialog was showing. A dialog closed another way keeps
        // its reference until buildDialog replaces it, which it does because that dialog is no
        // longer showing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


}
