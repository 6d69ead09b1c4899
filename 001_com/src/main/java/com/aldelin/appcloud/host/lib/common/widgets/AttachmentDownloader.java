/*
 * Downloads an attachment through FileDownloader behind a non-cancelable progress dialog on
 * Utils.currentActivity, then hands the saved path to a subclass. onPreDownload must run first,
 * because it creates the dialog that the progress and completion callbacks update and dismiss
 * without null checks.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.internet.FileDownloader;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

/**
 * 附件下载器
 */
public abstract class AttachmentDownloader extends FileDownloader {
    private ProgressBar mProgressBar = null;
    private TextView mProgressText = null;
    private Button mActionButton = null;
    private BaseDialogWindow mDialog = null;

    private int mCurrentProgress = 0;
    private String mFileSavePath = null;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, computed in int and then widened to long.
     */
    public static final long ATTACHMENT_DOWNLOAD_MAXSIZE = 5 * 1024 * 1024;


    public int getProgress() {
        return mCurrentProgress;
    }

    @Override
    public void downloadFile(String url, String fileSavePath) {
        super.downloadFile(url, fileSavePath);
    }

    private void initDialog() {

        View view = LayoutInflater.from(Utils.currentActivity).inflate(R.layout.download_progress_bar, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.download_progress);
        mProgressText = (TextView) view.findViewById(R.id.download_progress_text);
        mActionButton = (Button) view.findViewById(R.id.download_action_button);
        mActionButton.setOnClickListener(onclick);
        mActionButton.setText(R.string.cancel);
        mDialog = new BaseDialog.Builder(Utils.currentActivity)
                .setTitle(R.string.update_on_running)
                .setDialogContentView(view)
                .setCancelable(false)
                .create();

    }

    /**
     * Shows raw byte counts, e.g. 1048576/4194304, and sets the bar to (int)(0.25 * 100) = 25. If
     * fileLength is 0, the float ratio becomes NaN or Infinity, and the int cast turns that into 0
     * or Integer.MAX_VALUE.
     */
    @Override
    public void onDownloadProcessUpdated(long currentDownloadedLength, long fileLength, int index) {
        String detail = Utils.getHostContext().getString(R.string.attachment_update_downloaded)+currentDownloadedLength+"/"+fileLength;
        mProgressText.setText(detail);
        int progress = (int) (((float) currentDownloadedLength / (float) fileLength) * 100);
        mProgressBar.setProgress(progress);
        mCurrentProgress = progress;
    }

    /**
     * A dialog still showing from an earlier download is dismissed before a fresh one is inflated
     * and shown, and progress restarts at 0.
     */
    @Override
    public void onPreDownload(int index) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        initDialog();
        mCurrentProgress = 0;
        mDialog.show();
    }

    /**
     * Only filePath decides success; completely is not read. A null path shows a toast and clears
     * mFileSavePath. Otherwise onDownloadFinished gets the path after the dialog has closed.
     */
    @Override
    public void onDownloadCompletely(String filePath, int index, boolean completely) {
        mDialog.dismiss();
        if (filePath == null) {
            ToastUtils.showShortToast(R.string.attachment_download_failed);
            mFileSavePath = null;
        } else {
            mFileSavePath = filePath;
            onDownloadFinished(mFileSavePath);
        }
    }

    /**
     * Receives the non-null saved path of a successful download.
     */
    public abstract void onDownloadFinished(String filePath);

    private View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
