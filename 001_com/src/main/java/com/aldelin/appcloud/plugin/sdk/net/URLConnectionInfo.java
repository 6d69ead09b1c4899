package com.aldelin.appcloud.plugin.sdk.net;

import java.io.IOException;
import java.io.InputStream;

/**
 * 一次 HTTP 连接的响应流和响应头信息，交给 IConverter 读取
 */
public class URLConnectionInfo {
    private InputStream inputStream;
    private int contentLength;
    private String contentEncoding;
    private String contentType;

    /**
     * May be null when the server sent an error status without a body.
     */
    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Closes the stream if there is one; a failing close is only printed.
     */
    public void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
