package com.aldelin.ecommunity.publicservices;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.ecommunity.R;

import org.garrotra.framework.updatepluginlib.base.CheckNotifier;

/**
 * 发现宿主新版本时的提示框：显示版本号和更新内容，可立即更新、以后再说或忽略此版本；
 * 强制更新时只能立即更新。
 */
public class UpdateNotifier extends CheckNotifier {

    @Override
    public Dialog create(Activity activity) {
        boolean forced = update.isForced();
        StringBuilder message = new StringBuilder();
        message.append(activity.getString(R.string.update_version)).append("：")
                .append(update.getVersionName());
        if (!TextUtils.isEmpty(update.getUpdateContent())) {
            message.append("\n").append(activity.getString(R.string.update_content)).append("：\n")
                    .append(update.getUpdateContent());
        }
        BaseDialog.Builder builder = new BaseDialog.Builder(activity)
                .setTitle(R.string.update_found_update)
                .setMessage(message.toString())
                .setCancelable(false)
                .addButton(R.string.update_do_update, BaseDialog.CONFIRM_BUTTON_STYLE,
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View view) {
                                sendDownloadRequest();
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
                        sendUserIgnore();
                        return false;
                    }
                });
            }
        }
        return builder.create();
    }
}
