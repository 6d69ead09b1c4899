package com.aldelin.ecommunity.publicservices;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.ecommunity.R;

import org.garrotra.framework.updatepluginlib.base.InstallNotifier;

/**
 * 宿主安装包下载完成后的安装提示：立即安装、以后再说或忽略此版本；强制更新时只能安装。
 */
public class AppInstallNotifier extends InstallNotifier {

    @Override
    public Dialog create(Activity activity) {
        boolean forced = update.isForced();
        BaseDialog.Builder builder = new BaseDialog.Builder(activity)
                .setTitle(R.string.update_complete)
                .setMessage(activity.getString(R.string.update_version) + "：" + update.getVersionName())
                .setCancelable(false)
                .addButton(R.string.download_setup, BaseDialog.CONFIRM_BUTTON_STYLE,
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View view) {
                                sendToInstall();
                                return false;
                            }
                        });
        if (!forced) {
            builder.addButton(R.string.update_next_update, BaseDialog.CANCEL_BUTTON_STYLE,
                    new BaseDialog.Builder.OnDialogButtonClickListener() {
                        @Override
                        public boolean onDialogButtonClick(View view) {
                            sendUserCancel();
                            return false;
                        }
                    });
            if (update.isIgnore()) {
                builder.addNegativeButton("忽略此版本", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View view) {
                        sendCheckIgnore();
                        return false;
                    }
                });
            }
        }
        return builder.create();
    }
}
