/*
 * Uploads local files to an endpoint and reports the stored names through the abstract onLoaded
 * and onError callbacks. Each uploadFile overload leads to compressFile, which hands the paths to
 * a BitmapCompressor bound to the current activity; its completion listener starts an UploadTask.
 * That task posts a show event for the wait dialog. On a background thread it copies paths that
 * contain Chinese characters into the cache directory, POSTs each file synchronously through
 * OkHttp and keeps the files whose reply has an OSSUri header. Back on the main thread it hides
 * the dialog and calls onLoaded with those files, or onError when none succeeded.
 */
package com.aldelin.appcloud.lib.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.compressor.FileCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.EventWaitDialog;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Base64;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：文件上传工具类
 */

public abstract class FileOssUploader {

    protected abstract void onLoaded(List<PhotoItem> photoList);

    protected abstract void onError(String msg);

    /**
     * Returns the OSSUri response header on HTTP 200 (null if that header is absent), an empty
     * string on any other status or on an exception, and null when the file is missing or zero
     * length; the caller treats all of these alike with TextUtils.isEmpty.
     */
    private String upload(String url, String auther, Map<String, String> customerHeader, String filePath, Object tag) {
        File f = new File(filePath);
        String result = null;
        String reallyResult = "";
        if (f.exists() && f.length() != 0) {


            String filename = f.getName();

            MediaType contentType = MediaType.parse(OkHttpClientManager.guessMimeType(filename));


            RequestBody requestBody = RequestBody.create(contentType, f);
            Response mResponse = null;
            try {
                Request.Builder reqbuilder = new Request.Builder()
                        .url(url);


                // getHeader runs inside the try, so a null auther, which fails in getBytes, ends
                // as an empty result instead of escaping.
                Request request = reqbuilder.post(requestBody).headers(getHeader(auther, f, customerHeader)).tag(tag).build();
                // execute() blocks, so this must run off the main thread, as it does from
                // doInBackground; the finally block closes the response to release the connection.
                mResponse = OkHttpClientManager.getClinet().newCall(request).execute();
                if (mResponse != null && mResponse.code() == 200) {
                    result = mResponse.header("OSSUri");
                    Logger.d("API", "Response " + result);
                    reallyResult = result;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mResponse != null) {
                    mResponse.close();
                }
            }
        } else {
            reallyResult = null;
        }
        return reallyResult;
    }

    private void compressFile(final String url, final String auther, Map<String, String> customer, final List<String> filePaths) {
        // Without a current activity the compressor cannot be built, so onError is reported at
        // once and no dialog is shown.
        if (Utils.getCurrentActivity() == null) {
            onError("host context is null");
            return;
        }

        BitmapCompressor compressor = new BitmapCompressor(Utils.getCurrentActivity(), null, 500);
        compressor.setOnFileCompressedListener(new FileCompressor.OnFileCompressedListener() {
            @Override
            public void onCompressed(List<String> filePaths) {
                UploadTask uploadTask = new UploadTask(url, auther, customer, filePaths);
                uploadTask.execute();
            }
        });
        compressor.startCompress(filePaths);
    }

    private Headers getHeader(String auther, File f, Map<String, String> customerHeader) {
        // Gson turns this map into a JSON header; for example, a 2048-byte a.jpg gives
        // {"contentType":"application/octet-stream","contentLength":"2048","reallyFileName":"a.jpg"},
        // though HashMap key order may differ.
        Map<String, String> ossobjectconfig = new HashMap<>();
        ossobjectconfig.put("contentType", "application/octet-stream");
        ossobjectconfig.put("contentLength", f.length() + "");
        if (NetwokInnerUtil.hasChineseChar(f.getName())) {
            ossobjectconfig.put("reallyFileName", URLDecoder.decode(f.getName()));
        } else {
            ossobjectconfig.put("reallyFileName", f.getName());
        }
        if (customerHeader == null)
            customerHeader = new HashMap<>();
        // The caller's custom header map is filled in place, so it gains the auther and
        // ossobjectconfig entries, and a multi-file upload overwrites them in that same map for
        // each file; auther is sent as Base64 of its default-charset bytes.
        customerHeader.put("auther", Base64.encodeBytes(auther.getBytes()));
        customerHeader.put("ossobjectconfig", new Gson().toJson(ossobjectconfig));
        return Headers.of(customerHeader);
    }

    /**
     * 路径含中文时复制到缓存目录下的新文件，返回新路径
     */
    private String dealChineseFile(String localPath) {
        // For example, a path ending in 照片.jpg is copied to IMAGE_CACHE_PATH followed by the
        // current milliseconds and .jpg; if the copy throws, the original path is returned
        // unchanged.
        if (NetwokInnerUtil.hasChineseChar(localPath)) {
            try {
                String postfix = "";
                if (!TextUtils.isEmpty(localPath) && localPath.contains(".")) {
                    postfix = localPath.substring(localPath.lastIndexOf("."), localPath.length());
                }
                String newPath = GlobalConstant.IMAGE_CACHE_PATH + System.currentTimeMillis() + postfix;
                NetwokInnerUtil.copyFileFromFile(newPath, localPath);
                return newPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return localPath;

    }

    /**
     * Falls back to the input itself when it is empty or does not name an existing file.
     */
    private String getFileName(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.getName();
            } else {
                return filePath;
            }

        } else {
            return filePath;
        }
    }

    private void showDialog(String msg) {
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.SHOW;
        event.msg = msg;
        // postEvent hands delivery to the main thread, so these dialog events can be posted from
        // any thread.
        EventDispatchManager.instance().postEvent(event);
    }

    private void dismissDialog() {
        EventWaitDialog event = new EventWaitDialog();
        event.what = EventWaitDialog.HIDDEN;
        EventDispatchManager.instance().postEvent(event);
    }

    public void uploadFile(String url, final String auther, List<String> filePaths) {
        compressFile(url, auther, null, filePaths);
    }

    public void uploadFile(final String url, final String auther, final String filePath) {

        // An empty path returns with no callback at all, neither onLoaded nor onError.
        if (TextUtils.isEmpty(filePath))
            return;
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        uploadFile(url, auther, filePaths);
    }

    public void uploadFile(String url, final String auther, Map<String, String> customHeader, List<String> filePaths) {

        compressFile(url, auther, customHeader, filePaths);

    }

    public void uploadFile(final String url, final String auther, final Map<String, String> customHeader, final String filePath) {

        if (TextUtils.isEmpty(filePath))
            return;
        List<String> filePaths = new ArrayList<>();
        filePaths.add(filePath);
        uploadFile(url, auther, customHeader, filePaths);
    }

    /**
     * A new instance is created for each compression result, because an AsyncTask instance can run
     * only once; it uses the outer class's helpers and callbacks.
     */
    private class UploadTask extends AsyncTask<Void, Integer, List<PhotoItem>> {
        private List<String> filePaths;
        private String url;
        private String auther;
        private Map<String, String> customHeader;

        public UploadTask(String url, String auther, List<String> filePaths) {
            this.url = url;
            this.auther = auther;
            this.filePaths = filePaths;
        }

        public UploadTask(String url, String auther, Map<String, String> customHeader, List<String> filePaths) {
            this.url = url;
            this.auther = auther;
            this.filePaths = filePaths;
            this.customHeader = customHeader;
        }

        @Override
        protected void onPreExecute() {
            showDialog("正在处理");
        }

        @Override
        protected List<PhotoItem> doInBackground(Void... params) {
            List<PhotoItem> photoItems = new ArrayList<>();
            if (filePaths != null && filePaths.size() > 0) {
                for (String filePath : filePaths) {
                    filePath = dealChineseFile(filePath);
                    // Files are uploaded one after another; the request tag is the hashCode of the
                    // path after any Chinese-path copy.
                    String OSSUrl = upload(url, auther, customHeader, filePath, filePath.hashCode());
                    // A failed file is dropped without a PhotoItem, so a partial success still
                    // reaches onLoaded with fewer items than paths.
                    if (!TextUtils.isEmpty(OSSUrl)) {
                        PhotoItem itemv = new PhotoItem();
                        itemv.setFileName(getFileName(filePath));
                        itemv.setPhotoPath(filePath);
                        itemv.setOssName(OSSUrl);
                        photoItems.add(itemv);
                    }
                }
            }
            return photoItems;
        }

        @Override
        protected void onPostExecute(List<PhotoItem> photoItems) {
            dismissDialog();
            // An empty result, whether from a null or empty path list or from every upload
            // failing, becomes one generic error message.
            if (photoItems.size() == 0) {
                onError("上传失败");
            } else {
                onLoaded(photoItems);
            }

        }
    }


}
