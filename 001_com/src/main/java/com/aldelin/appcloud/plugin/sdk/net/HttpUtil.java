/*
 * Sends one HTTP request described by a Request through HttpURLConnection and turns the reply into
 * a Response. generate opens the connection with the request's timeout and caching off, sets
 * method and headers, writes a body only for POST, then reads the status code and headers. A 2xx
 * reply is parsed by the converter into T, and any other status is read as raw bytes into an error
 * Response. When the logging flag is on and PluginConfig.isDev() is true, the sent body and the
 * received data are logged.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import android.util.Log;

import com.aldelin.appcloud.plugin.sdk.PluginConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtil<T> implements IResponseGenerator<T> {
    /**
     * Parses the stream of a 2xx reply into T; it is not used for other status codes.
     */
    private IConverter<URLConnectionInfo, T> converter;
    private Request request;
    private static String TAG = HttpUtil.class.getSimpleName();
    /**
     * Logging needs both this flag and a dev build.
     */
    private static boolean isPrintReqAndResData = true;

    public HttpUtil(Request request, IConverter<URLConnectionInfo, T> converter) {
        this.request = request;
        this.converter = converter;
    }

    public Response<T> generate() throws IOException {
        URL url = new URL(request.mUrl);
        HttpURLConnection connection = openConnection(url, request);
        // Method and headers must be set before submitPost, because getOutputStream connects and
        // HttpURLConnection refuses request changes after connecting.
        connection.setRequestMethod(request.mMethod.toString());

        // 设置请求头
        Map<String, String> headers = request.getHeaders();
        // getHeaders returns an empty map when no headers were given, so this loop then does
        // nothing.
        for (String key : headers.keySet()) {
            connection.addRequestProperty(key, headers.get(key));
        }

        submitPost(connection, request);
        return toResponse(connection);
    }

    private URLConnectionInfo toURLConnectionInfo(HttpURLConnection connection) {
        URLConnectionInfo connectionInfo = new URLConnectionInfo();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404, so the error stream is used
            // instead; it can be null when the server sent no body.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        connectionInfo.setInputStream(inputStream);
        connectionInfo.setContentLength(connection.getContentLength());
        connectionInfo.setContentEncoding(connection.getContentEncoding());
        connectionInfo.setContentType(connection.getContentType());
        return connectionInfo;
    }

    private HttpURLConnection openConnection(URL url, Request request)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Copies the global redirect setting onto this connection.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        // The same value bounds connecting and each read; Request defaults it to 30000 ms.
        connection.setConnectTimeout(request.timeoutMs);
        connection.setReadTimeout(request.timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    private static void submitPost(HttpURLConnection connection, Request request) throws IOException {
        byte[] body = request.getPostBody();

        // A body is written only for a POST with params: opening the output stream of a GET would
        // turn it into a POST.
        if (body != null && request.mMethod == Request.Method.POST) {
            connection.setDoOutput(true);
            // Content-Type is only sent with a body, for example application/json from
            // RequestWrapper.
            connection.addRequestProperty("Content-Type", request.mContentType);
            // Send the pre-serialized content.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
            if (isPrintReqAndResData && PluginConfig.isDev())
                Log.i(TAG + ":request", connection.getURL().toString() + "\n" + new String(body));
        }
    }

    private Response<T> toResponse(HttpURLConnection connection) throws IOException {
        // For a GET, this call is what actually connects and sends the request.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            // -1 is returned by getResponseCode() if the response code could not be retrieved.
            // Signal to the caller that something was wrong with the connection.
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        URLConnectionInfo connectionInfo = toURLConnectionInfo(connection);
        Map<String, String> headers = new HashMap<>();
        Iterator<Map.Entry<String, List<String>>> headerIterator = connection.getHeaderFields().entrySet().iterator();
        Response<T> response = null;
        while (headerIterator.hasNext()) {
            Map.Entry<String, List<String>> mapEntry = headerIterator.next();
            // HttpURLConnection reports the status line under a null key, which is skipped; for
            // repeated headers only the first value is kept.
            if (mapEntry.getKey() != null) {
                headers.put(mapEntry.getKey(), mapEntry.getValue().get(0));
            }
        }

        // Any 2xx, for example 201, goes to the converter; every other code becomes an error
        // Response.
        if (responseCode >= 200 && responseCode < 300) {
            T body = converter.convert(connectionInfo);
            if (isPrintReqAndResData && PluginConfig.isDev())
                Log.i(TAG + ":response", connection.getURL().toString() + "\n" + GsonUtil.newInstance().getGson().toJson(body));
            response = Response.success(body, headers);
        } else {
            byte[] errorBody = toBytes(connectionInfo);
            if (isPrintReqAndResData && PluginConfig.isDev())
                Log.i(TAG + ":response", connection.getURL().toString() + "\n" + new String(errorBody));
            response = Response.error(errorBody, headers);
        }
        return response;
    }

    /**
     * Chunk size of 8192 bytes per read in toBytes.
     */
    private static int buffer = 1024 * 8;//8k

    /**
     * 流转化为byte[]
     */
    public byte[] toBytes(URLConnectionInfo connectionInfo) {
        // Reads the stream to its end in 8 KB chunks; on an IOException the trace is printed and
        // null is returned, and closeInputStream is called in every case.
        byte[] result = null;
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            byte[] tmp = new byte[buffer];
            int size; //每次读取的字节长度
            while ((size = connectionInfo.getInputStream().read(tmp, 0, buffer)) != -1) {
                outputStream.write(tmp, 0, size);
            }
            result = outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            connectionInfo.closeInputStream();
            close(outputStream);
        }
        return result;
    }

    /**
     * Skips a null array and null entries; an IOException on one entry is printed and the rest are
     * still closed.
     */
    public static void close(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable c : closeables) {
                if (c != null) {
                    try {
                        c.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public IResponseGenerator<T> newInstance() {
        // Builds a new HttpUtil sharing the same request and converter, so the request can be
        // generated again.
        return new HttpUtil<>(request, converter);
    }
}
