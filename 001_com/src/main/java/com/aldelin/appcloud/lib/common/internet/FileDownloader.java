/*
 * Downloads one URL at a time into a file on external storage through an asynchronous OkHttp call,
 * reporting start, progress and completion to subclass callbacks. downloadFile stores the URL and
 * path, and doTask resets the byte counters, builds the request and enqueues it with a progress
 * listener attached. The listener writes fileLength and downloadedLength while the body is read.
 * The response callback copies the body into the file and calls doFinish, which posts to the main
 * thread and compares the two counters to decide whether the file is complete. cancel only raises
 * mPause, which doFinish reads to report a null path.
 */
package com.aldelin.appcloud.lib.common.internet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.http.listener.ProgressResponseListener;
import com.aldelin.appcloud.lib.common.http.util.ProgressHelper;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileDownloader {
    /**
     * Called synchronously from doTask, on the caller's thread, before the request is built.
     */
    public abstract void onPreDownload(int tag);

    /**
     * Posted to the main thread only when the server reports a content length.
     */
    public abstract void onDownloadProcessUpdated(long downloadByteSize, long totalByteSize, int tag);

    /**
     * Runs on the main thread from doFinish; the listener's overflow case calls it directly with a
     * null path, without posting.
     */
    public void onDownloadCompletely(String filePath, int tag, boolean isCompletely) {
    }

    public void onError(int errorType) {
    }

    public final static int ERROR_IO = 1;
    public final static int ERROR_SOCKET = 2;
    /**
     * Static and bound to the main looper; it is used only through post so callbacks run on the
     * main thread, and handleMessage is empty.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

        }
    };
    private boolean mPause = false;
    private boolean mStart = true;
    private boolean mAllowPause = false;
    private String mUrl;
    private String mFileSavePath;
    /**
     * Holds the reported content length, which is -1 when unknown until the body ends; doFinish
     * compares it with downloadedLength.
     */
    private long fileLength = 0;
    private long downloadedLength = 0;

    public void setCancelTag(Object tag) {
        this.mCancelTag = tag;
    }

    private Object mCancelTag;


    /**
     * 下载文件,有回调
     */
    public void downloadFile(String url, String fileSavePath, final int tag) {
        // An empty URL returns without any callback, and unlike the two-argument overload it logs
        // nothing.
        if (NetwokInnerUtil.isEmpty(url)) {
        } else {
            this.mUrl = url;
            this.mFileSavePath = fileSavePath;
            this.mPause = false;
            doTask(tag);
        }
    }

    /**
     * 下载文件,有回调
     */
    public void downloadFile(String url, String fileSavePath) {
        if (NetwokInnerUtil.isEmpty(url)) {
            Logger.d("download url invalidate");
        } else {
            this.mUrl = url;
            this.mFileSavePath = fileSavePath;
            this.mPause = false;
            // This overload also clears mStart and always reports with tag 0.
            this.mStart = false;
            doTask(0);
        }
    }

    /**
     * Relies on the URL and path stored by an earlier downloadFile call, and always reports with
     * tag 0.
     */
    public void reDownLoad() {
        this.mPause = false;
        this.mStart = true;
        doTask(0);

    }

    public void cancel() {

        // Only sets the flag; within this class it makes doFinish report a null path and false.
        this.mPause = true;
    }

    private void doTask(final int tag) {
        // Without mounted external storage, a toast is shown and no callback runs, not even
        // onPreDownload.
        if (!NetwokInnerUtil.isExternalStorageMounted()) {
            ToastUtils.showLongToast("未检测到储存卡或储存卡不可用！", false);
        } else {
            {
                onPreDownload(tag);
                // The counters are reset on each run so values from a previous download do not
                // reach doFinish.
                fileLength = 0;
                downloadedLength = 0;
                // For example, a\b.apk becomes a/b.apk.
                mUrl = mUrl.replace("\\", "/");
                Logger.d("URL:" + mUrl + " Path:" + mFileSavePath);
                Request.Builder mBuilder = new Request.Builder();
                // The cancel tag is attached only when one was set through setCancelTag.
                if (mCancelTag != null)
                    mBuilder.tag(mCancelTag);
                final Request request = mBuilder.url(mUrl).build();
                ProgressResponseListener progressResponseListener = new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, final long contentLength, boolean done) {
                        // Overwritten on each progress call, so with an unknown length it stays -1
                        // until done.
                        fileLength = contentLength;
                        // A previous read count above the reported length signals failure
                        // directly, without posting to the main thread.
                        if (contentLength != -1 && downloadedLength > contentLength) {
                            onDownloadCompletely(null, tag, false);
                        } else if (contentLength != -1) {
                            // For example, 512 of 2048 bytes logs 25% done.
                            Log.e("TAG", (100 * bytesRead) / contentLength + "% done");
                            downloadedLength = bytesRead;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onDownloadProcessUpdated(downloadedLength, fileLength, tag);
                                }
                            });

                        } else {
                            // No content length: the bytes read count, and the size is known at
                            // the end of the body.
                            downloadedLength = bytesRead;
                            // With length -1, the size becomes the final count, so doFinish can
                            // see equal counters only if done was reported.
                            if (done) {
                                fileLength = bytesRead;
                            }
                        }
                    }
                };
                try {
                    // Passes the listener and the shared client to ProgressHelper and builds the
                    // call from the client it returns.
                    Call call = ProgressHelper.addProgressResponseListener(OkHttpClientManager.getClinet(), progressResponseListener).newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("TAG", "error ", e);
                            doFinish(tag);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Non-success responses skip the file write; doFinish then decides the
                            // result from the counters.
                            if (response.isSuccessful()) {
                                InputStream is = null;
                                byte[] buf = new byte[2048];
                                FileOutputStream fos = null;
                                try {
                                    is = response.body().byteStream();

                                    // The file is created at the stored path and filled in
                                    // 2048-byte chunks until read returns -1.
                                    File file = NetwokInnerUtil.creatNewFileInSdcard(mFileSavePath);
                                    fos = new FileOutputStream(file);
                                    while (true) {
                                        int len = is.read(buf);
                                        if (len == -1) {
                                            break;
                                        }
                                        fos.write(buf, 0, len);
                                    }
                                    fos.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if (is != null) {
                                            is.close();
                                        }
                                    } catch (IOException ioe) {
                                    }
                                    try {
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException ioe) {
                                    }
                                    doFinish(tag);
                                }
                            } else {
                                doFinish(tag);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void doFinish(final int tag) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                boolean isCompletely = false;
                // For example, a length of 4096 with 4096 bytes read gives true, and 4000 of 4096
                // gives false with the path still passed; a cancelled or empty download gives a
                // null path.
                if (!mPause && downloadedLength > 0) {
                    isCompletely = (fileLength == downloadedLength);
                    onDownloadCompletely(mFileSavePath, tag, isCompletely);
                } else
                    onDownloadCompletely(null, tag, false);
            }
        });
    }

    public boolean ismPause() {
        return mPause;
    }

    public void setmPause(boolean mPause) {
        this.mPause = mPause;
    }

    public boolean ismStart() {
        return mStart;
    }

    public void setmStart(boolean mStart) {
        this.mStart = mStart;
    }

    public boolean ismAllowPause() {
        return mAllowPause;
    }

    public void setmAllowPause(boolean mAllowPause) {
        this.mAllowPause = mAllowPause;
    }

}
