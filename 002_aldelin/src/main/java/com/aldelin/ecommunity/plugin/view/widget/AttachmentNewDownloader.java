/*
 * Shows a modal progress dialog while the inherited FileDownloader fetches an attachment, then
 * hands the saved path to a subclass. The callbacks are expected in a fixed order. onPreDownload
 * builds a fresh dialog and resets progress. onDownloadProcessUpdated writes byte counts and a
 * percentage into the dialog. onDownloadCompletely closes the dialog and either shows a failure
 * toast or calls onDownloadFinished. The dialog views are shared state created only in
 * onPreDownload, so the later callbacks rely on it having run first.
 */
package com.aldelin.ecommunity.plugin.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.lib.common.internet.FileDownloader;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.plugin.library.R;

/**
 *  附件下载处理类
 * 
 */
public abstract class AttachmentNewDownloader extends FileDownloader {

	/**
	 * Equals 5 * 1024 * 1024 = 5,242,880 bytes; the product is computed as an int and then widened
	 * to long.
	 */
	public static final long ATTACHMENT_DOWNLOAD_MAXSIZE = 5 * 1024 * 1024;
	private ProgressBar mProgressBar = null;
	private TextView mProgressText = null;
	private Button mActionButton = null;
	private BaseDialogWindow mDialog = null;
	private int mCurrentProgress = 0;
	private String mFileSavePath = null;

	// The cancel button currently does nothing
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Inflates against Utils.currentActivity, so a current activity must be set. The dialog is not
	 * cancelable, so it stays up until onDownloadCompletely dismisses it.
	 */
	private void initDialog() {
		View v = LayoutInflater.from(Utils.currentActivity).inflate(
				R.layout.download_new_progress_bar, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.download_progress);
		mProgressText = (TextView) v
				.findViewById(R.id.download_progress_text);
		mActionButton = (Button) v.findViewById(R.id.download_action_button);
		mActionButton.setOnClickListener(onclick);
		mActionButton.setText("取消");
		mDialog = new BaseDialog.Builder(Utils.currentActivity)
				.setTitle("正在下载，请稍后...")
				.setDialogContentView(v).setCancelable(false).create();
	}

	public int getProgress() {
		return mCurrentProgress;
	}

	@Override
	public void downloadFile(String url, String fileSavePath) {
		super.downloadFile(url, fileSavePath);

	}

	public void onDownloadProcessUpdated(long downloadedLength,
			long fileLength, int tag) {
		String tip = "此附件已下载:" + downloadedLength + "/" + fileLength;
		mProgressText.setText(tip);
		// Float division keeps the fraction before scaling, so 512 of 2048 bytes gives 0.25 * 100
		// = 25.
		int progress = (int) ((float) downloadedLength / (float) fileLength * 100);
		mProgressBar.setProgress(progress);
		mCurrentProgress = progress;
	}

	public void onPreDownload(int tag) {
		// Closes any dialog still showing before a new one is built, so two progress dialogs never
		// stack.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		initDialog();
		mCurrentProgress = 0;
		mDialog.show();
	}

	public void onDownloadCompletely(String filePath, int tag, boolean isCompletely) {
		
		mDialog.dismiss();
		// A null path means the download failed: the stored path is cleared and the subclass is
		// not called.
		if (filePath == null) {
			ToastUtils.showLongToast("此附件下载失败");
			mFileSavePath = null;
		} else {
			mFileSavePath = filePath;
			onDownloadFinished(mFileSavePath);
		}
	}

	public abstract void onDownloadFinished(String filePath);





}
