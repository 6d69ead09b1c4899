/*
 * Downloads a batch of attachment ids one at a time into temp files in the recording cache folder
 * and shows a progress dialog for each. download(tag, ids) resets the batch state and starts the
 * first task. Each completion callback stores the id with its saved path and calls the private
 * download() to start the next task. Once the index passes the end, the dialog is dismissed and
 * onAttachmentsDownloaded gets the tag and all collected pairs. mIndex, mTasks and mCompletedTask
 * are shared between the callbacks and download().
 */
package com.aldelin.appcloud.host.lib.common.dialog.attachement;

import android.app.ProgressDialog;
import android.content.Context;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.internet.FileDownloader;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.FileUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AttachmentDownloader {
		private Context mContext;
		private int mTag, mIndex;
		private List<NameValuePair> mCompletedTask;
		private ProgressDialog mProgressDialog;
		private String[] mTasks;
		FileDownloader downloader = new FileDownloader() {

			@Override
			public void onPreDownload(int requestTag) {
			}

			@Override
			public void onDownloadProcessUpdated(long progress, long total,
					int requestTag) {
				// mIndex was already incremented when the task started, so it is the 1-based
				// number of the current task; for the first of three tasks the message ends in
				// "1/3".
				String msg = progress + "/" + total + " " + mIndex + "/"
						+ mTasks.length;
				mProgressDialog.setMessage(msg);

			}

			@Override
			public void onError(int requestTag) {
				ToastUtils.showShortToast(mContext
						.getString(R.string.error_download));
				mProgressDialog.dismiss();
			}

			@Override
			public void onDownloadCompletely(String filePath, int requestTag,
					boolean saveSuccess) {
				// A null path is stored as an empty string, so every pair has a non-null value.
				String path = filePath == null ? "" : filePath;
				// The id of the task that just finished sits at mIndex - 1 because download()
				// advances mIndex before starting it; after the first task, mIndex is 1 and
				// mTasks[0] is used.
				mCompletedTask
						.add(new NameValuePair(mTasks[mIndex - 1], path));
				// A false result means the next task was started; true means all tasks are done
				// and mIndex is back at 0.
				if (download()) {
					mProgressDialog.dismiss();
					onAttachmentsDownloaded(mTag, mCompletedTask);
				}
			}

		};

		public AttachmentDownloader(Context context) {
			mContext = context;
			mCompletedTask = new ArrayList<NameValuePair>();
		}

		public void download(int tag, String[] ids) {
			// Null or empty input returns before any state changes, so no callback follows.
			if (null == ids || ids.length == 0)
				return;
			mTag = tag;
			mIndex = 0;
			mTasks = ids;
			download();
		}

		/**
		 * Starts the next pending download.
		 *
		 * @return true when all tasks have been processed
		 */
		private boolean download() {
			boolean r = false;
			if (mIndex >= mTasks.length) {
				r = true;
				// Resetting to 0 lets the next batch begin at its first id and clear the old
				// results.
				mIndex = 0;
			} else {
				// Clears earlier results when the first task of a batch starts, so the list passed
				// on holds only this batch's entries.
				if (mIndex == 0)
					mCompletedTask.clear();
				String task = mTasks[mIndex];
				mIndex++;
				File file = getTempFile();
				if (null != file) {
					// The previous task's dialog is closed before a new one is made, so only one
					// dialog shows at a time.
					if (null != mProgressDialog)
						mProgressDialog.dismiss();
					mProgressDialog = new ProgressDialog(mContext);
					mProgressDialog.show();
					downloader.downloadFile(URLManager.getRealUrl(task),
							file.getAbsolutePath());
				}

			}
			return r;
		}

		/**
		 * Creates the cache folder if needed and returns a new uniquely named ".3gpp" temp file.
		 * It returns null when the folder is not writable, which also shows a toast, or when
		 * creation throws, which is logged.
		 */
		private File getTempFile() {

			File folder = FileUtils
					.makeDirs(GlobalConstant.RECORDING_CACHE_PATH);
			File file = null;
			if (folder.canWrite()) {
				try {
					file = File.createTempFile("recording", ".3gpp", folder);

				} catch (IOException e) {
					Logger.Log(e);
				}
			} else {
				String msg = mContext.getString(R.string.error_sdcard_access)
						+ ":" + folder.getAbsolutePath();
				ToastUtils.showShortToast(msg);
			}
			return file;
		}

		/**
		 * Hook called once per batch after the last task; the default does nothing.
		 */
		protected void onAttachmentsDownloaded(int tag,
				List<NameValuePair> path) {
		}
}
