/*
 * Downloads an APK update through FileDownloader, shows its progress in a non-cancelable dialog
 * and starts the package installer once the file is complete. onPreDownload builds the dialog
 * lazily on the activity from getCurrActivity, and only when that activity exists and is not
 * finishing. Otherwise the view fields stay null and progress updates are ignored. downloadFinish
 * ties the callbacks together: onDownloadCompletely sets it, and the dialog buttons and the next
 * onPreDownload read it to choose between installing, resuming and resetting.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.device.PackageUtils;
import com.aldelin.appcloud.lib.common.internet.FileDownloader;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;

public class FileDownloaderWidget extends FileDownloader {

    private ProgressBar progressBar = null;
    private TextView progressText = null;
    private Button actionButton = null;
    //当前activity
    private volatile Activity currActivity;
    /**
     * An activity set through setCurrActivity takes priority. When none is set, or after cancel
     * has cleared it, Utils.currentActivity is used.
     */
    public Activity getCurrActivity() {
        Log.d("xxx","current:" + Utils.currentActivity);
        return currActivity != null ? currActivity : Utils.currentActivity;
    }

    private Button mGoOnActionButton = null;
    /**
     * 对话框
     */
    private BaseDialogWindow dialog = null;
    /**
     * 当前加载进度
     */
    private int currentProgress = 0;
    /**
     * 下载文件保存路径
     */
    private String fileSavePath = null;
    /**
     * 更新文件下载完成
     */
    private boolean downloadFinish = false;

    /**
     * Private, so instances come only from newInstance.
     */
    private FileDownloaderWidget() {

    }

    public synchronized FileDownloaderWidget setCurrActivity(Activity currActivity) {
        this.currActivity = currActivity;
        return this;
    }

    public static FileDownloaderWidget newInstance() {
        FileDownloaderWidget fileDownloaderWidget = new FileDownloaderWidget();
        return fileDownloaderWidget;
    }

    /**
     * Wires both dialog buttons to the shared onclick listener and creates the dialog. When no
     * usable activity exists, nothing is built and dialog stays null.
     */
    private void loadView() {
        if(getCurrActivity()!=null && !getCurrActivity().isFinishing()){
            View view = LayoutInflater.from(getCurrActivity()).inflate(R.layout.download_progress_bar, null);
            progressBar = (ProgressBar) view.findViewById(R.id.download_progress);
            progressText = (TextView) view.findViewById(R.id.download_progress_text);
            actionButton = (Button) view.findViewById(R.id.download_action_button);
            mGoOnActionButton = (Button) view.findViewById(R.id.download_action_button_go_on);
            actionButton.setOnClickListener(onclick);
            mGoOnActionButton.setOnClickListener(onclick);
            initDialog(view);
        }

    }

    public int getProgress() {
        return currentProgress;
    }

    @Override
    public void downloadFile(String url, String fileSavePath) {
        super.downloadFile(url, fileSavePath);
    }

    private void initDialog(View view) {
        if(getCurrActivity()!=null && !getCurrActivity().isFinishing()){
                    dialog = new BaseDialog.Builder(getCurrActivity())
                    .setTitle(R.string.update_on_running)
                    .setDialogContentView(view)
                    .setCancelable(false)
                    .create();
        }
    }

    /***
     * 下载进度更新
     * @param currentDownloadedLength 当前已下载的长度
     * @param fileLength 文件的总长度
     * @param index 当前文件的索引
     */
    @Override
    public void onDownloadProcessUpdated(long currentDownloadedLength, long fileLength, int index) {
        // Returns early when loadView built no views. Progress is a percentage: 1048576 of 4194304
        // bytes gives 25 and the text update_downloaded followed by 25%/100%.
        if (progressBar == null || progressText == null) {
            return;
        }
        int progress = (int) (((float) currentDownloadedLength / (float) fileLength) * 100);
        String detail = Utils.getHostContext().getString(R.string.update_downloaded) + progress + "%/100%";
        progressText.setText(detail);
        progressBar.setProgress(progress);
        currentProgress = progress;
    }

    /***
     * 下载前准备
     * @param index 当前文件的索引
     */
    @Override
    public void onPreDownload(int index) {
        // The view and dialog are built only when no dialog exists; otherwise the existing one is
        // reused.
        if (dialog == null) {
            loadView();
        }
        // If the dialog is showing for an unfinished download, it is left alone with its progress,
        // so a resume through reDownLoad continues in place. If the last download finished and its
        // dialog is still up, that dialog is dismissed and dropped, and nothing is shown on this
        // call; the next call rebuilds it because dialog is then null. In the other cases progress
        // is reset and the existing dialog is shown.
        if (downloadFinish || dialog == null || !dialog.isShowing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            downloadFinish = false;
            currentProgress = 0;
            if (dialog!=null){
                dialog.show();
            }

        }
    }

    /***
     * 下载完成通知
     * @param filePath 当前下载完成的文件路径
     * @param index 当前文件的索引
     * @param completely 文件是否完整下载
     */
    @Override
    public void onDownloadCompletely(String filePath, int index, boolean completely) {
        // On failure (null path or an incomplete file), the action button is relabelled cancel,
        // the go-on button appears for resuming and the dialog is shown again. On success, the
        // button is relabelled for setup, the dialog is retitled and the installer starts at once.
        downloadFinish = completely;
        if (filePath == null || !completely) {
            ToastUtils.showShortToast(R.string.download_failed);
            fileSavePath = null;
            if (actionButton != null) {
                actionButton.setText(R.string.cancel);
            }
            if (mGoOnActionButton != null) {
                mGoOnActionButton.setVisibility(View.VISIBLE);
            }
            //下载失败显示进度条对话框
            if(dialog!=null && !dialog.isShowing()){
                dialog.show();
            }
        } else {
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.download_setup);
            }
            fileSavePath = filePath;
            if (dialog != null) {
                dialog.setTitle(R.string.update_complete);
            }
            installAPK(filePath);
        }
    }

    /**
     * 安装apk
     *
     */
    public void installAPK(String apkAbsolutePath) {

        // The running app version is stored under last_vercode before the installer starts, even
        // when the file check below fails.
        SharedPrefHelper.getInstance().putString("last_vercode", DeviceUtils.getAppVersion(Utils.getHostContext()));
        Intent i = new Intent(Intent.ACTION_VIEW);
        Log.d("xxx","file:" +apkAbsolutePath);
        File file = new File(apkAbsolutePath);
        // A missing file or a path that is not a regular file launches nothing.
        if (file != null && file.exists() && file.isFile()) {

            // From Android N a file Uri cannot be handed to another app, so the file goes out as a
            // FileProvider content Uri with a read grant. Older versions pass the file Uri
            // directly. NEW_TASK is set in both branches because the intent starts from the host
            // context, not from an activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                //通过FileProvider创建一个content类型的Uri
                Uri contentUri = FileProvider.getUriForFile(Utils.getHostContext(), GlobalConstant.PROVIDER_File_authorities, file);
                i.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Utils.getHostContext().startActivity(i);
        }
    }

    /**
     * Clears the explicit activity before stopping the download, so a later dialog falls back to
     * Utils.currentActivity.
     */
    @Override
    public void cancel() {
        setCurrActivity(null);
        super.cancel();
    }

    /**
     * Both dialog buttons land here. The action button acts only while the dialog is showing:
     * after a finished download it installs fileSavePath through PackageUtils, and in either case
     * it dismisses the dialog and cancels. The go-on button resumes through the superclass's
     * reDownLoad and hides itself until the next failure shows it again.
     */
    private View.OnClickListener onclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.download_action_button) {
                if (dialog != null && dialog.isShowing()) {
                    //下载完成
                    if (downloadFinish) {
                        PackageUtils.install(Utils.getHostContext(), new File(fileSavePath));
                    }
                    dialog.dismiss();
                    cancel();
                }
            } else if (v.getId() == R.id.download_action_button_go_on) {
                FileDownloaderWidget.super.reDownLoad();
                v.setVisibility(View.GONE);
            }
        }
    };

    private void installNewAPK(String filePath) {
        final File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
            Uri apkUri = FileProvider.getUriForFile(GlobalApplication.getInstance(), "com.aldelin.ecommunity.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予目录临时读的权限
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        GlobalApplication.getInstance().startActivity(intent);
    }
}
