/*
 * Exit tile that asks for confirmation before closing the current activity. The confirmation
 * dialog is built once on first use and reused. Confirming records a "quit" analytics event, then
 * either finishes the current activity or, when preferences request an APN reminder, shows a
 * second dialog about the active network. Every button of that second dialog finishes the current
 * activity and posts a HomeExitEvent. Its "settings" button first opens the system APN settings,
 * and one negative button also switches the reminder off.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.HomeExitEvent;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.MyPreferences;
import com.wbtech.ums.UmsAgent;

public class ExitDialogModule extends DialogModule {

    /**
     * Created lazily by initDialog on the first showExitDialog and kept for later calls. It stays
     * null if the dialog is never shown.
     */
    private BaseDialogWindow dialog;
    private MyPreferences userPreferences;

    public ExitDialogModule(Context context) {
        super(context);
        setModuleNameRes(R.string.home_exit);
        setModuleImgRes(R.drawable.home_moudle_system_out);
        userPreferences = new MyPreferences(context);
    }

    @Override
    protected void showModuleDialog(Context context) {
        showExitDialog();
    }

    /**
     * Public so callers can open the same confirmation outside a tile click. The null check
     * ensures the dialog is built only once.
     */
    public void showExitDialog() {
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    /**
     * Does nothing when the dialog was never built.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initDialog() {
        // The positive listener returns false in both branches. The cancel button has no listener,
        // so it only closes the dialog.
        dialog = new BaseDialog.Builder(mContext, R.style.FullHeightDialog)
                .setMessage("您确定要退出吗？")
                .setTitle("系统提醒")
                .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        UmsAgent.onEvent(GlobalApplication.instance, "quit");
                        // The preference decides between exiting at once and first offering to
                        // change the network. Only the second dialog posts HomeExitEvent; the
                        // direct path just finishes the current activity.
                        if (userPreferences.needRemindApnWithExit()) {
                            APNSwitchNotify();
                        } else {
                            finish();
                        }
                        return false;
                    }
                })
                .addNegativeButton("取消", null)
                .create();
    }

    /**
     * Finishes whichever activity Utils reports as current, which may differ from mContext.
     * Nothing happens if there is none.
     */
    private void finish() {
        if (Utils.getCurrentActivity() != null) {
            Utils.getCurrentActivity().finish();
        }
    }

    /**
     * Builds a new dialog on every call, unlike the cached exit dialog. The three buttons all end
     * by finishing the current activity and posting HomeExitEvent.
     */
    private void showApnDialog(final String dialogMessage) {
        new BaseDialog.Builder(mContext, R.style.FullHeightDialog)
                .setMessage(dialogMessage)
                .setTitle("系统提醒")
                .addPositiveButton("设置", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        // The settings screen is started before the current activity finishes, so
                        // the user lands in APN settings.
                        APNSetting();
                        finish();
                        EventDispatchManager.instance().postEvent(new HomeExitEvent());
                        return false;
                    }
                })
                .addNegativeButton("不再提示", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        // Clears the reminder preference, so later confirmations take the direct
                        // finish path.
                        userPreferences.setNotNeedRemindApnWithExit();
                        finish();
                        EventDispatchManager.instance().postEvent(new HomeExitEvent());
                        return false;
                    }
                })
                .addNegativeButton("取消", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        finish();
                        EventDispatchManager.instance().postEvent(new HomeExitEvent());
                        return false;
                    }
                })
                .show();
    }

    /**
     * Records a separate analytics event, then starts the system APN settings screen by action
     * string from mContext.
     */
    private void APNSetting() {
        UmsAgent.onEvent(GlobalApplication.instance, "quit_cancelapn");
        Intent intent = new Intent("android.settings.APN_SETTINGS");
        mContext.startActivity(intent);
    }

    /**
     * Without an active network, the message says no network info was found. Otherwise it embeds
     * the network's extra info, which may be null and then appears as "null".
     */
    private void APNSwitchNotify() {
        ConnectivityManager conManager = (ConnectivityManager)
                GlobalApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        assert conManager != null;
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            String apnName = networkInfo.getExtraInfo();
            showApnDialog("当前VPN是“" + apnName + "”,如果需要切换网络请点击设置，否则点击取消直接退出！");
        } else {
            showApnDialog("未找到VPN信息,如果需要切换网络请点击设置，否则点击取消直接退出！");
        }
    }
}
