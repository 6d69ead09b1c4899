// Stand-in for the outside update library's org.garrotra.framework.updatepluginlib.impl.DefaultDownloadWorker (not served by any registry).
package org.garrotra.framework.updatepluginlib.impl;

import org.garrotra.framework.updatepluginlib.base.DownloadWorker;
import org.garrotra.framework.updatepluginlib.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update URL with okhttp (a synchronous call on the worker thread) straight into the
 * target file, reporting progress at most every 200 ms and once at the end.
 */
public class DefaultDownloadWorker extends DownloadWorker {

    private static final long PROGRESS_INTERVAL_MS = 200;

    @Override
    protected void download(String url, File target) throws Exception {
        Request request = new Request.Builder().url(url).get().build();
        Response response = Utils.getHttpClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new HttpException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new HttpException(response.code(), "empty body");
            }
            long total = body.contentLength();
            long current = 0;
            long lastReport = 0;
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        sendDownloadProgress(current, total);
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            sendDownloadProgress(current, total < 0 ? current : total);
        } finally {
            response.close();
        }
    }
}
