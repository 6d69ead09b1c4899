/*
 * Uploads files through the inherited OkFileUploader and reports the work in a cancelable progress
 * dialog fragment. Both constructors create that dialog at once; its cancel listener runs a hook,
 * cancels HTTP requests tagged with mContext and aborts the upload. onPreUpload shows the dialog,
 * onFilePreUpload resets the byte counters, onFileUploading updates the bar and texts,
 * onFileUploaded blocks cancelling once no files remain, and onUploadCompletely dismisses it. The
 * per-file counter updates run only while useProgressDialog has not been called.
 */
package com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.aldelin.appcloud.host.lib.common.dialog.fragment.CancelableProgressDialogFragment;
import com.aldelin.appcloud.host.lib.common.dialog.fragment.ProgressDialogFragment;
import com.aldelin.appcloud.lib.common.http.OkFileUploader;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;

import java.io.File;

/**
 * 上传文件并显示上传进度的Widget
 *
 */
public class OkFormDataPostWidget extends OkFileUploader {
    private FragmentManager mFragmentManager;
    private ProgressDialogFragment mProgressDialogFragment;
    private int mFileCount;
    private long mTotalFileLength;
    private boolean mUseProgressDialog;
    /**
     * Running total of bytes sent across all files, built from the per-file chunk values.
     */
    private long mIncreasedLength;
    /**
     * Last chunk value seen for the current file, so that each call adds only the difference.
     */
    private long mLastRecordLength;
    private int mLastIndex = 0;
    private Context mContext;

    public OkFormDataPostWidget(Context context, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        this.mContext = context;
        prepareDialog();
    }

    public OkFormDataPostWidget(FragmentActivity fragmentActivity) {
        mFragmentManager = fragmentActivity.getSupportFragmentManager();
        if (fragmentActivity instanceof Context) {
            mContext = fragmentActivity;
        }
        prepareDialog();
    }

    /**
     * Empty hook that runs first when the dialog is cancelled, before the tagged requests are
     * cancelled; subclasses can override it.
     */
    protected void setMyStatue() {

    }

    private void prepareDialog() {
        mProgressDialogFragment = new CancelableProgressDialogFragment();
        // Registered before the dialog is shown; the tagged requests are cancelled before abort
        // stops the uploader.
        mProgressDialogFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                System.out.println("#cancel upload");
                setMyStatue();
                //取消以该Context为标记的请求
                OkHttpClientManager.cancelTag(mContext);
                //中止上传
                abort();
            }
        });
    }

    public OkFormDataPostWidget useProgressDialog() {
        mUseProgressDialog = true;
        return this;
    }


    public void onPreUpload() {
        // Exceptions are printed rather than thrown, for example when show runs after the activity
        // has saved its state.
        try {
            Log.d("test", "onPreUpload");
            mProgressDialogFragment.setMessage(mContext.getString(R.string.preparing_data));
            // Showing a fragment that is already added throws, so repeated calls keep the dialog
            // that is already showing.
            if (!mProgressDialogFragment.isAdded()) {
                mProgressDialogFragment.show(mFragmentManager, "upload");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUploadCompletely(boolean success, String data) {
        try {
            // Runs whether success is true or false; a failed dismiss is only printed.
            mProgressDialogFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onFilePreUpload(long totalLength, int fileCount) {
        // Skipped entirely once useProgressDialog has been called.
        if (!mUseProgressDialog) {
            mTotalFileLength = totalLength;
            mFileCount = fileCount;
            mLastIndex = 0;
            mLastRecordLength = mIncreasedLength = 0;
        }
    }

    protected void onFileUploading(File file, long length, long chunk, int index) {
        if (!mUseProgressDialog) {
            //累计所有文件已上传的长度
            if (mLastIndex != index) {
                mLastRecordLength = chunk;
                mIncreasedLength += mLastRecordLength;
            } else {
                mIncreasedLength += chunk - mLastRecordLength;
            }
            mLastRecordLength = chunk;
            mLastIndex = index;
            // Float division keeps the fraction before scaling: 300 of 1000 bytes gives 30.
            int progress = (int) ((float) mIncreasedLength / (float) mTotalFileLength * 100);
            mProgressDialogFragment.setProgress(progress);
            String[] tips = getTip(length, chunk, index);
            mProgressDialogFragment.setMessage(tips[0]);
            mProgressDialogFragment.setSubMessage(tips[1]);
        }
    }

    @Override
    protected void onFileUploaded(File file, int remainFileCount) {
        super.onFileUploaded(file, remainFileCount);
        // With no files left, the dialog shows the posting text and the user can no longer cancel
        // it.
        if (remainFileCount == 0) {
            mProgressDialogFragment.setMessage(mContext.getString(R.string.posting_data));
            mProgressDialogFragment.setCancelable(false);
        }

    }

    private String[] getTip(long length, long chunk, int index) {
        StringBuilder pText = new StringBuilder();
        StringBuilder pTip = new StringBuilder();
        // Shifting right by 10 divides by 1024 and truncates, so 5000 of 10000 bytes reads
        // "4/9KB".
        pText.append(chunk >> 10).append("/").append(length >> 10).append("KB");
        // The tip joins the uploading, file-unit and total string resources with the file index
        // and mFileCount.
        pTip.append(PluginInnerUtils.getString(R.string.uploading)).append(index).append(PluginInnerUtils.getString(R.string.file_unit))
                .append(PluginInnerUtils.getString(R.string.total)).append(mFileCount).append(PluginInnerUtils.getString(R.string.file_unit));
        return new String[]{pText.toString(), pTip.toString()};
    }
}
