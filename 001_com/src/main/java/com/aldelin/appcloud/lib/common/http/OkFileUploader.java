/*
 * Collects form fields and files into an ordered buffer, can replace each file with a compressed
 * copy, and posts everything as one multipart form from an AsyncTask. uploadFile creates a fresh
 * multipart builder and starts the task. On the main thread the task calls onPreUpload, adds two
 * common fields, and turns each buffered entry into a part; the blocking OkHttp call then runs in
 * the background. File parts report progress and completion through the listener the task
 * implements, and the task forwards these to the overridable hooks on the main thread. The buffer
 * and counters are shared by the outer class and the task, and reset clears them after the task
 * finishes or is cancelled.
 */
package com.aldelin.appcloud.lib.common.http;

import android.os.AsyncTask;

import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.compressor.FileCompressor;
import com.aldelin.appcloud.lib.common.http.util.ProgressRequestBody2;
import com.aldelin.appcloud.lib.common.internet.component.OkNameValueObject;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.logger.AldelinLog;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件，用于上传文件
 *
 */
public abstract class OkFileUploader {
    /**
     * Marker placed in the first progress value to tell a finished-file update apart from a
     * byte-progress update in onProgressUpdate.
     */
    protected final int FILE_UPLOADED_TAG = -1;

    /**
     * Number of files accepted by addFileBody. It is decremented as each file finishes, so it
     * holds the remaining count during an upload.
     */
    private int mFileCount;

    /**
     * Ordered entries whose values are either a File or a String. The order sets the part order,
     * and postData relies on these positions when it swaps in compressed files.
     */
    private List<OkNameValueObject<String, Object>> mEntityBuffer =
            new ArrayList<OkNameValueObject<String, Object>>();

    /**
     * Sum of the file lengths, recomputed in readEntityFromBuffer and passed to onFilePreUpload.
     */
    private long mTotalFileLength = 0;

    private UploadTask mUTask;

    /**
     * Built anew for each upload in uploadFile, before the task runs, so parts from an earlier
     * request never carry over.
     */
    private MultipartBody.Builder multipartEntityBuilder;

    public OkFileUploader() {
    }

    /**
     * bind a map of text content(utf-8 encoding)
     */
    public OkFileUploader addMap(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each entry goes through addStringBody, so a null key is skipped and a null value
                // becomes an empty string.
                addStringBody(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public void uploadFile(String url, String requestKey, File file, Object tag) {
        // 增加文件内容
        addFileBody(requestKey, file);
        uploadFile(url, tag);
    }

    public void uploadFile(String url, Object tag) {
        // The builder must exist before execute, because onPreExecute fills it from the buffer.
        multipartEntityBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mUTask = new UploadTask(tag);
        mUTask.execute(url);
    }

    public void abort() {
        mUTask.cancel(true);
    }

    /**
     * 上传数据，先压缩文件再上传
     */
    public void postData(final String url, FileCompressor compressor, boolean uploadAll) {
        postData(url, compressor, uploadAll, null);
    }

    public void postData(final String url, FileCompressor compressor, boolean uploadAll,
                         final Object tag) {
        if (compressor == null) {
            uploadFile(url, tag);
        } else {
            // The listener is set before compression starts so its callback can replace the
            // buffered files and then start the upload.
            compressor.setOnFileCompressedListener(new FileCompressor.OnFileCompressedListener() {
                @Override
                public void onCompressed(List<String> path) {
                    // The upload starts only when the compressor returns one path per recorded
                    // file; otherwise nothing is sent.
                    if (path.size() == mFileEntityIndex.size()) {
                        int i = 0;
                        for (Integer index : mFileEntityIndex) {
                            // Removing and re-inserting at the same index keeps every other entry
                            // in place. For example, with buffer [text, fileA, text, fileB], the
                            // indices are [1, 3] and the paths are [a', b']; entry 1 becomes a'
                            // and entry 3 becomes b' under their original keys.
                            String key = mEntityBuffer.remove(index.intValue()).getName();

                            File compressedFile = new File(path.get(i));
                            mEntityBuffer.add(index, new OkNameValueObject<String, Object>(key,
                                    compressedFile));
                            i++;
                        }

                        uploadFile(url, tag);
                    }
                }
            });

            // Records each File's position in the buffer, in the same order as the paths handed to
            // the compressor, so the callback can map result i to mFileEntityIndex[i].
            mFileEntityIndex = new ArrayList<Integer>();
            List<String> filePath = new ArrayList<String>();
            int i = 0;
            for (OkNameValueObject<String, Object> param : mEntityBuffer) {
                if (param.getValue() instanceof File) {
                    filePath.add(((File) param.getValue()).getAbsolutePath());
                    mFileEntityIndex.add(i);
                }
                i++;
            }
            compressor.startCompress(filePath);
        }
    }

    /**
     * Buffer positions of File entries, filled by postData and read by its compression callback.
     */
    List<Integer> mFileEntityIndex;

    /**
     * bind file to the http request with the given form field key
     */
    public OkFileUploader addFileBody(String key, File file) {
        // Missing paths and directories are logged and skipped, so mFileCount counts only files
        // that will actually be sent.
        if (file == null || !file.isFile() || !file.exists()) {
            Logger.e(" for uploading is not found");
        } else {
            mEntityBuffer.add(new OkNameValueObject<String, Object>(key, file));
            mFileCount++;
        }
        return this;
    }

    /**
     * add the string body
     */
    public OkFileUploader addStringBody(String key, String value) {
        if (key != null) {
            try {
                if (value == null) value = "";
                mEntityBuffer.add(new OkNameValueObject<String, Object>(key, value));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Removes only the first entry whose name equals the key; later duplicates stay in the buffer.
     */
    public OkFileUploader removeContentBody(String key) {
        if (mEntityBuffer != null && mEntityBuffer.size() > 0) {
            OkNameValueObject<String, Object> rmN = null;
            for (OkNameValueObject<String, Object> n : mEntityBuffer) {
                if (n != null && n.getName() != null && n.getName().equals(key)) {
                    rmN = n;
                    break;
                }

            }

            if (rmN != null) {
                mEntityBuffer.remove(rmN);
            }
            return this;
        }
        return this;
    }

    public void reset() {
        mEntityBuffer.clear();
        mFileCount = 0;
        mTotalFileLength = 0;
    }

    /**
     * 在onUploadCompletely 中解析http 请求异常信息
     *
     * @param e
     * @return
     */
    public String processException(Exception e) {
        // SocketTimeoutException and UnsupportedEncodingException are both subclasses of
        // IOException, so they must be tested before the general IOException branch or their
        // messages would never be chosen.
        if (e instanceof SocketTimeoutException) {
            return "连接超时！";
        } else if (e instanceof UnsupportedEncodingException) {
            return "HTTP请求参数类型不支持！:" + e.getLocalizedMessage();
        } else if (e instanceof IOException) {
            return e.getLocalizedMessage();
        } else {
            return "请求发生异常, 异常信息为:" + e.getLocalizedMessage();
        }
    }

    public abstract void onPreUpload();

    protected void onFilePreUpload(long fileTotalLength, int fileCount) {

    }

    /**
     * progress for single uploading file
     *
     * @param file
     * @param totalFileLength
     * @param fileUploadedLength
     * @param fileIndex
     */
    protected void onFileUploading(File file, long totalFileLength, long fileUploadedLength,
                                   int fileIndex) {

    }

    /** called when a single file uploaded */
    protected void onFileUploaded(File file, int remainCount) {

    }

    /**
     * @param isErrorCaught 如果异常，result 记录异常信息
     * @param result
     */
    public abstract void onUploadCompletely(boolean isErrorCaught, String result);

    /**
     * Runs one upload. It also receives per-file callbacks from ProgressRequestBody2 on the upload
     * thread and relays them with publishProgress so the hooks run on the main thread.
     */
    private final class UploadTask extends AsyncTask<String, Integer, String> implements
            ProgressRequestBody2.OnFileUploadingListener {
        boolean mIsErrorCaught;

        File mCurrentUploadingFile;
        int mFileIndex;
        private Object tag = null;

        public UploadTask(Object t) {
            tag = t;
        }

        @Override
        protected void onCancelled() {
            Logger.d("#Upload task canceled");
            // Clears the shared buffer and counters so the next upload starts empty.
            reset();
        }

        @Override
        protected void onPreExecute() {
            onPreUpload();
            // Runs on the main thread before doInBackground, so all parts are in the builder
            // before it is built.
            readEntityFromBuffer();
            if (mFileCount > 0) {
                // beforeFileUploaded increments this before each file, so the first file is
                // reported with index 1.
                mFileIndex = 0;
                onFilePreUpload(mTotalFileLength, mFileCount);
            }
        }

        @Override
        public void beforeFileUploaded(File file) {
            mFileIndex++;
            mCurrentUploadingFile = file;
        }

        @Override
        protected String doInBackground(String... params) {
            return doUpload(params[0], tag);
        }

        @Override
        public void onUploading(File file, long totalFileLength, long currentLength) {
            // Sends the file total and bytes sent as the two progress values; onProgressUpdate
            // treats a first value other than FILE_UPLOADED_TAG as byte progress.
            publishProgress((int) totalFileLength, (int) currentLength);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values[0] != FILE_UPLOADED_TAG)
                onFileUploading(mCurrentUploadingFile, values[0], values[1], mFileIndex);
            else
                onFileUploaded(mCurrentUploadingFile, values[1]);
        }

        @Override
        public void onUploaded(File f) {
            mFileCount--;
            // The second value carries the remaining count. With three files, for example, the
            // first completion reports onFileUploaded(file, 2).
            publishProgress(FILE_UPLOADED_TAG, mFileCount);
        }

        @Override
        protected void onPostExecute(String result) {
            // Reset runs before the callback, so onUploadCompletely sees an empty buffer and can
            // queue entries for a new upload.
            reset();
            onUploadCompletely(mIsErrorCaught, result);
        }

        // 设置公共参数
        public void setCommParams() {
            addStringBody("tqmobile", "true");
            String localVersionStr = NetwokInnerUtil.getAppVersion(Utils.getHostContext());
            addStringBody("android_appversion", localVersionStr);
        }

        /** 从缓存区读取参数请求实体 */
        private void readEntityFromBuffer() {
            // 计算出文件大小
            mTotalFileLength = 0l;
            // The common fields go into the shared buffer, so they are sent as parts and also
            // appear in the logged echo string. reset removes them afterwards.
            setCommParams();// 增加公共参数
            for (OkNameValueObject<String, Object> entry : mEntityBuffer) {
                if (entry.getValue() instanceof File) {
                    File file = (File) entry.getValue();
                    String fileName = file.getName();
                    mTotalFileLength += file.length();
                    // The content type is guessed from the file name. The body is wrapped so the
                    // upload can report bytes written and file completion to this task.
                    RequestBody fileBody =
                            RequestBody.create(
                                    MediaType.parse(HttpClientManager.guessMimeType(fileName)),
                                    file);
                    ProgressRequestBody2 mProgressRequestBody2 =
                            new ProgressRequestBody2(fileBody, file);
                    mProgressRequestBody2.setOnFileUploadingListener(this);

                    // Keys with Chinese characters are URL-encoded in the part header; the file
                    // name is URL-encoded only when it holds non-ASCII characters.
                    if (NetwokInnerUtil.hasChineseChar(entry.getName())) {
                        // 解决中文乱码
                        multipartEntityBuilder.addPart(Headers.of("Content-Disposition",
                                        "form-data; name=\""
                                                + URLEncoder.encode(entry.getName())
                                                + "\"; filename=\"" + encodeNonAscii(fileName) + "\""),
                                mProgressRequestBody2);
                    } else {
                        multipartEntityBuilder.addPart(
                                Headers.of("Content-Disposition", "form-data; name=\""
                                        + entry.getName() + "\"; filename=\"" + encodeNonAscii(fileName) + "\""),
                                mProgressRequestBody2);
                    }
                } else {
                    // Every non-File value in the buffer is a String, because addStringBody is the
                    // only other way entries are added.
                    RequestBody mRequestBody = RequestBody.create(null, (String) entry.getValue());
                    multipartEntityBuilder.addPart(Headers.of("Content-Disposition",
                            "form-data; name=\"" + encodeNonAscii(entry.getName()) + "\""), mRequestBody);
                }
            }
        }

        private String doUpload(String url, Object tag) {
            String result = null;
            if (mEntityBuffer.size() == 0) {
                return result;
            }
            String inputStr = echo(url.toString()) + "::" + "post" + "::";
            String outputStr = null;
            try {
                // The builder was filled in onPreExecute; building it here freezes the part list
                // for this request.
                RequestBody requestBody = multipartEntityBuilder.build();
                Request.Builder reqbuilder = new Request.Builder().url(url);
                Request request = reqbuilder.post(requestBody).tag(tag == null ? "" : tag).build();
                // A synchronous call is allowed here because doInBackground runs off the main
                // thread.
                Response mResponse = HttpClient.getClient().newCall(request).execute();
                if (mResponse != null) {
                    if (mResponse.code() == 200) {
                        result = HttpClientManager.parseResponse(mResponse);
                        Logger.d("API", "Response: " + result);
                        outputStr = result;
                    } else if (mResponse.code() == 502) {
                        result = "true";
                        outputStr = result;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if (msg != null && msg.contains("unexpected end of stream")) { // 视为上传成功
                    result = "true";
                    return result;
                }
                // The flag is passed to onUploadCompletely so the result is read as an error
                // message from processException rather than a response body.
                mIsErrorCaught = true;
                result = processException(e);
            } finally {
                // 在Debug模式下才记录
                if (Utils.isAppDebug()) {
                    // Only a non-empty response is logged, together with the URL-and-fields
                    // string, and only in debug builds.
                    if (!NetwokInnerUtil.isEmpty(outputStr))
                        AldelinLog.net(inputStr + "\n" + outputStr);
                }

            }

            return result;
        }
    }

    /**
     * URL-encodes the value only when it holds characters a header value cannot carry.
     */
    private String encodeNonAscii(String s) {
        // Any character at or above 0x7f triggers encoding of the whole string. For example,
        // "a.jpg" is returned unchanged, but a name with a Chinese character is fully URL-encoded,
        // so spaces in it become '+'.
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) >= 0x7f) {
                return URLEncoder.encode(s);
            }
        }
        return s;
    }

    private String echo(String url) {
        StringBuilder sb = null;

        // Only String entries are appended, as name=value pairs after "?" and joined with "&".
        // File entries are left out, so a request with only files logs the bare URL.
        for (OkNameValueObject<String, Object> entry : mEntityBuffer) {
            if (entry.getValue() instanceof String) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                String value = (String) entry.getValue();
                sb.append(entry.getName()).append("=").append(value);
            }
        }

        String rr = url + (sb == null ? "" : sb.toString());
        Logger.d("API", rr);

        return rr;
    }
}
