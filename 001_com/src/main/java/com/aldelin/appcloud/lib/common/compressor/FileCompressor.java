package com.aldelin.appcloud.lib.common.compressor;

import android.content.Context;
import android.os.AsyncTask;

import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * add new file filter with {@link FileCompressor#setFileFilter(FileFilter)} to
 * discriminate files.
 * 
 */
public abstract class FileCompressor {

	private OnFileCompressedListener mOnFileCompressedListener;
	/**
	 * file can't be accessed.
	 */
	public final int ERROR_ACCESS = 1;
	/**
	 * file isn't a standard file.
	 */
	public final int ERROR_NOT_FILE = 2;
	/**
	 * file doesn't exist.
	 */
	public final int ERROR_NOT_EXIST = 3;
	/**
	 * The result is null.
	 */
	public final int ERROR_COMPRESS_FAILED = 4;
	/**
	 * this file is not accepted by FileCompressor.
	 */
	public final int ERROR_FILE_NOT_SUPPROT = 5;

	/**
	 * 压缩任务最小的执行时间：Miniumn Process Time.
	 */
	private final int MINIUM_PROCESS_TIME = 700;

	private Context mContext;
	private FileFilter mFilter;
	private List<String> mOriginalPaths;

	public FileCompressor(Context context) {
		mContext = context;
	}

	/**
	 * Add file filter. Files which are not accepted by the filter
	 * won't be forwarded to {@code compressAndSave} method.
	 * 
	 * @param ff
	 */
	public void setFileFilter(FileFilter ff) {
		mFilter = ff;
	}

	/**
	 * this method is called before compress task start.
	 * 
	 * @param ctx
	 * @param filePaths
	 */
	public void onBeforeCompressTaskStart(Context ctx, List<String> filePaths) {
	}

	/**
	 * 
	 * This method is called before each file is compressed.
	 * 
	 * @param file
	 *            the file will be compressed
	 * @param index
	 *            the index of file
	 * @param total
	 *            the total of files will be compressed
	 */
	public void onStartCompressFile(File file, int index, int total) {
	}

	/**
	 * errorMsg is 0 on success or one of the ERROR_* codes. filePaths is the list given to
	 * startCompress.
	 */
	public void onCompressedFile(int index, List<String> filePaths, int errorMsg) {

	}

	/**
	 * When compressing task finished.
	 * 
	 * @param filePaths
	 *            the result
	 */
	public abstract void onCompressTaskFinish(List<String> filePaths);

	public abstract File compressAndSave(String filePath);

	public interface OnFileCompressedListener {
		void onCompressed(List<String> filePaths);
	}

	/**
	 * doInBackground runs on a worker thread. onPreExecute, onProgressUpdate and onPostExecute run
	 * on the main thread, so the on* hooks may touch UI.
	 */
	private class CompressTask extends AsyncTask<List<String>, Integer, List<String>> {

		List<String> mFilePath;
		int mTotalCount;

		@Override
		protected void onPreExecute() {
			FileCompressor.this.onBeforeCompressTaskStart(mContext, mOriginalPaths);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// The number of values tells the events apart. One value is the index of the file
			// about to start; two values are the error code and then the index of the finished
			// file.
			if (values.length == 1)
				onStartCompressFile(new File(mFilePath.get(values[0])), values[0], mTotalCount);
			else if (values.length == 2)
				onCompressedFile(values[1], mOriginalPaths, values[0]);
		}

		@Override
		protected List<String> doInBackground(List<String>... files) {
			// Empty input returns an empty list without any per-file hooks. onCompressTaskFinish
			// still runs.
			if (files.length == 0 || !Utils.isListlegal(files[0]))
				return new ArrayList<String>(0);

			// Iterates a copy, so later changes to the caller's list do not affect this loop.
			mFilePath = new ArrayList<String>();
			mFilePath.addAll(files[0]);
			mTotalCount = mFilePath.size();

			List<String> retVal = new ArrayList<String>(mFilePath.size());
			File tmpFile = null;

			int i = 0;
			// The result matches the input in order and size. Each slot holds the compressed path,
			// or the original path on any error.
			for (String f : mFilePath) {
				long startTime = System.currentTimeMillis();
				this.publishProgress(i);
				int validateErrorCode = 0;
				if (mFilter != null) {
					if (mFilter.accept(new File(f))) {
						tmpFile = compressAndSave(f);
						validateErrorCode = validate(tmpFile);
					} else {
						validateErrorCode = ERROR_FILE_NOT_SUPPROT;
					}
				} else {
					tmpFile = compressAndSave(f);
					validateErrorCode = validate(tmpFile);
				}

				if (validateErrorCode == 0)
					retVal.add(tmpFile.getAbsolutePath());
				else
					retVal.add(f);
				long lastTime = System.currentTimeMillis() - startTime;
				Logger.d("#Time of compressing:" + lastTime);
				// Pads each file to at least MINIUM_PROCESS_TIME ms, so 200 ms of work sleeps 500
				// ms more. An interrupt only cuts the wait short.
				if (lastTime < MINIUM_PROCESS_TIME) {
					try {
						Thread.sleep(MINIUM_PROCESS_TIME - lastTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				this.publishProgress(validateErrorCode, i);
				i++;
			}

			return retVal;
		}

		/**
		 * Checks run in this order and the first failure decides the code. 0 means the file is
		 * usable.
		 */
		int validate(File f) {
			int retVal = 0;
			if (f == null) {
				retVal = ERROR_COMPRESS_FAILED;
			} else if (!f.exists()) {
				retVal = ERROR_NOT_EXIST;
			} else if (!f.isFile()) {
				retVal = ERROR_NOT_FILE;
			} else if (!f.canRead()) {
				retVal = ERROR_ACCESS;
			}

			return retVal;
		}

		@Override
		protected void onPostExecute(List<String> result) {
			// onCompressTaskFinish runs before the listener, with the same list.
			onCompressTaskFinish(result);

			if (mOnFileCompressedListener != null)
				mOnFileCompressedListener.onCompressed(result);
		}
	}

	/**
	 * AsyncTask.execute must be called from the main thread.
	 */
	public void startCompress(List<String> filePath) {
		mOriginalPaths = filePath;
		new CompressTask().execute(mOriginalPaths);
	}

	public void setOnFileCompressedListener(OnFileCompressedListener l) {
		mOnFileCompressedListener = l;
	}

}
