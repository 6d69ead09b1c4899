package com.aldelin.appcloud.lib.common.http.util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps the request body of one uploaded file and reports, each time the body is written, the
 * start, the bytes written so far and the end of that file.
 */
public class ProgressRequestBody2 extends RequestBody {

    private final RequestBody requestBody;
    private final File file;
    private OnFileUploadingListener onFileUploadingListener;

    public ProgressRequestBody2(RequestBody requestBody, File file) {
        this.requestBody = requestBody;
        this.file = file;
    }

    public void setOnFileUploadingListener(OnFileUploadingListener listener) {
        this.onFileUploadingListener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (onFileUploadingListener != null) {
            onFileUploadingListener.beforeFileUploaded(file);
        }
        final long totalLength = contentLength();
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            long bytesWritten = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (onFileUploadingListener != null) {
                    onFileUploadingListener.onUploading(file, totalLength, bytesWritten);
                }
            }
        });
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
        if (onFileUploadingListener != null) {
            onFileUploadingListener.onUploaded(file);
        }
    }

    public interface OnFileUploadingListener {
        /** called before the first byte of the file is written */
        void beforeFileUploaded(File file);

        /** called after each write with the file's length and the bytes written so far */
        void onUploading(File file, long totalFileLength, long currentLength);

        /** called when the whole file has been written */
        void onUploaded(File file);
    }
}
