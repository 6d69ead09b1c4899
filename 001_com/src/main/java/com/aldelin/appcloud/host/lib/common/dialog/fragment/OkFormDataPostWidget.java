/*
 * Shows upload progress in a cancelable progress dialog while OkFileUploader drives the upload
 * through its callbacks. onPreUpload shows the dialog and onFilePreUpload resets the counters.
 * onFileUploading turns per-file byte counts into an overall percentage and text, onFileUploaded
 * switches to a posting message and locks the dialog, and onUploadCompletely dismisses it.
 * Cancelling the dialog cancels HTTP requests tagged with the context and aborts the uploader.
 */
package com.aldelin.appcloud.host.lib.common.dialog.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.http.OkFileUploader;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;

public class OkFormDataPostWidget extends OkFileUploader {
    private long mTotalFileLength;
    private int mFileCount;
    private ProgressDialogFragment mProgressDialogFragment;
    private FragmentManager mFragmentManager;
    private Context mContext;
    /**
     * Bytes sent across all files so far, built from the per-file counts in onFileUploading.
     */
    private long mIncreasedLength;
    /**
     * Last uploaded count seen for the current file; it is subtracted to get the bytes added since
     * the previous callback.
     */
    private long mLastRecordLength;
    private int mLastIndex = 0;
    private boolean mUseProgressDialog;


    public OkFormDataPostWidget(FragmentActivity activity) {
        this.mFragmentManager = activity.getSupportFragmentManager();
        if (activity instanceof Context)
            this.mContext = activity;
        prepareDialog();
    }

    public OkFormDataPostWidget(Context context, FragmentManager fm) {
        this.mFragmentManager = fm;
        this.mContext = context;
        prepareDialog();
    }

    private void prepareDialog() {
        mProgressDialogFragment = new CancelableProgressDialogFragment();
        // The dialog has not been created yet, so CancelableProgressDialogFragment keeps this
        // listener and calls it from onCancel. On cancel, the subclass hook runs first, then
        // requests are cancelled by context tag, then the uploader aborts.
        mProgressDialogFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                System.out.println("#cancel upload");
                setMyStatue();
                OkHttpClientManager.cancelTag(mContext);
                abort();
            }
        });
    }

    /**
     * Empty hook that subclasses can override to record state when the user cancels.
     */
    protected void setMyStatue() {

    }

    public OkFormDataPostWidget useProgressDialog() {
        mUseProgressDialog = true;
        return this;
    }

    @Override
    public void onPreUpload() {
        try {
            Log.d("test", "onPreUpload");
            // The message is stored even before the dialog exists and is put into the view when
            // the dialog is built. The isAdded check keeps a second call from showing the dialog
            // again. Exceptions are printed, not thrown to the uploader.
            mProgressDialogFragment.setMessage(mContext.getString(R.string.preparing_data));
            if (!mProgressDialogFragment.isAdded())
                mProgressDialogFragment.show(mFragmentManager, "upload");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUploadCompletely(boolean isErrorMsg, String result) {
        try {
            mProgressDialogFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFilePreUpload(long fileLength, int fileCount) {
        // The counters are reset and updated only when useProgressDialog has not been called.
        if (mUseProgressDialog)
            return;
        mTotalFileLength = fileLength;
        mFileCount = fileCount;
        mLastIndex = 0;
        mLastRecordLength = mIncreasedLength = 0;
    }

    @Override
    protected void onFileUploading(File file, long fileSize, long uploadedLength, int currentIndex) {
        if (mUseProgressDialog)
            return;
        // A new index means a new file, so its first count is added in full; otherwise only the
        // difference from the last count is added. Example: file 1 reports 100 then 300, adding
        // 100 and then 200. File 2 then reports 50, adding 50, so 350 of a 1000-byte total gives
        // rate 35.
        if (mLastIndex != currentIndex) {
            mLastRecordLength = uploadedLength;
            mIncreasedLength += mLastRecordLength;
        } else
            mIncreasedLength += uploadedLength - mLastRecordLength;
        mLastRecordLength = uploadedLength;
        mLastIndex = currentIndex;
        int rate = (int) ((float) mIncreasedLength / mTotalFileLength * 100);
        mProgressDialogFragment.setProgress(rate);
        String[] texts = getTip(fileSize, uploadedLength, currentIndex);
        mProgressDialogFragment.setMessage(texts[0]);
        mProgressDialogFragment.setSubMessage(texts[1]);
    }

    @Override
    protected void onFileUploaded(File file, int totalFiles) {
        super.onFileUploaded(file, totalFiles);
        // When the reported count reaches zero, the message changes to posting data and the dialog
        // can no longer be cancelled.
        if (totalFiles == 0) {
            mProgressDialogFragment.setMessage(mContext.getString(R.string.posting_data));
            mProgressDialogFragment.setCancelable(false);
        }
    }

    private String[] getTip(long fileSize, long uploadedLength, int currentIndex) {
        StringBuilder pText = new StringBuilder();
        StringBuilder pTip = new StringBuilder();
        // Shifting by 10 divides by 1024 and drops the remainder, so 5000 bytes shows as 4. The
        // first string becomes the main message and the second the sub-message.
        pText.append(uploadedLength >> 10).append("/").append(fileSize >> 10).append("KB");
        pTip.append(Utils.getString(R.string.uploading)).append(currentIndex)
                .append(Utils.getString(R.string.file_unit))
                .append(Utils.getString(R.string.total)).append(mFileCount).append(Utils.getString(R.string.file_unit));
        return new String[]{pText.toString(), pTip.toString()};
    }

}
