package com.aldelin.ecommunity.publicservices;

import android.app.Activity;
import android.app.ProgressDialog;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.R;

import org.garrotra.framework.updatepluginlib.base.DownloadCallback;
import org.garrotra.framework.updatepluginlib.base.DownloadNotifier;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.SafeDialogHandle;

import java.io.File;

/**
 * 宿主安装包下载进度框：按百分比显示进度，完成或出错时关闭，出错时提示下载失败。
 * 强制更新时下载过程中不能取消。
 */
public class AppDownloadNotifier extends DownloadNotifier {

    @Override
    public DownloadCallback create(Update update, Activity activity) {
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(activity.getString(R.string.update_on_running));
        dialog.setMax(100);
        dialog.setProgress(0);
        dialog.setCancelable(!update.isForced());
        dialog.setCanceledOnTouchOutside(false);

        return new DownloadCallback() {
            @Override
            public void onDownloadStart() {
                SafeDialogHandle.safeShowDialog(dialog);
            }

            @Override
            public void onDownloadComplete(File file) {
                SafeDialogHandle.safeDismissDialog(dialog);
            }

            @Override
            public void onDownloadProgress(long current, long total) {
                if (total > 0) {
                    dialog.setProgress((int) (current * 100 / total));
                }
            }

            @Override
            public void onDownloadError(Throwable t) {
                SafeDialogHandle.safeDismissDialog(dialog);
                ToastUtils.showShortToast(R.string.download_failed);
            }
        };
    }
}
