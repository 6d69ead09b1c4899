/*
 * Keeps one shared OkHttp and Retrofit setup per base URL and sends requests that were first
 * registered through a Builder. Builder.build finds or creates a HttpClientWraper in ClientMap
 * under its base URL. The wrapper's build stores the Builder under its relative url and creates or
 * extends the OkHttpClient and Retrofit. post and get later look that Builder up by url, make the
 * call through ApiService, and request() enqueues it, posts wait-dialog events and hands the body
 * through parseData to the OnResultListener. Tagged calls are kept in the static CALL_MAP so
 * cancel(tag) can reach them, and every client built here shares one persistent cookie jar.
 */
package com.aldelin.appcloud.lib.common.http;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.EventWaitDialog;
import com.aldelin.appcloud.lib.common.http.convert.ApiGsonConverterFactory;
import com.aldelin.appcloud.lib.common.http.rxjava2.MyRxJava2CallAdapterFactory;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.component.OkNameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.ErrorConstants;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;
import com.aldelin.appcloud.lib.common.internet.error.OkHttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.persistentcookie.MyPersistentCookieJar;
import com.aldelin.appcloud.lib.common.persistentcookie.PersistentCookieStore;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.lib.persistentcookiejar.ClearableCookieJar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientManager {
    /**
     * Base URL only for the default Retrofit, which requires one; wrappers use the base URL from
     * their Builder instead.
     */
    private static final String DefaultBaseUrl = "http://localhost/";
    public static final String API_TAG = "API";

    /**
     * Counted in seconds and used for both the connect and read timeouts of every client built in
     * this class.
     */
    private static final int TIMEOUT = 30;//超时30s

    private static final String STORE_PASS = "<store-password>";
    private static final String STORE_ALIAS = "666666";

    /**
     * Static and created at class load from the host context, so a single cookie store backs the
     * default client and every wrapper's client.
     */
    private static PersistentCookieStore mPersistentCookieStore = new PersistentCookieStore(Utils.getHostContext());

    /**
     * The one jar handed to every OkHttpClient built here, so a cookie set on a response from any
     * client is sent by all the others.
     */
    static ClearableCookieJar cookieJar = new MyPersistentCookieJar(mPersistentCookieStore);

    /**
     * Holder idiom: sInstance is created on the first access to HttpClientHolder, and class
     * initialization makes that creation happen once even across threads.
     */
    public static HttpClientManager getIns() {
        return HttpClientHolder.sInstance;
    }


    /**
     * Delegates to the store; null is returned only if the store field is unset.
     */
    public List<Cookie> getCookies() {
        if (mPersistentCookieStore == null) {
            return null;
        }
        return mPersistentCookieStore.getCookies();
    }

    private static class HttpClientHolder {
        private final static HttpClientManager sInstance = new HttpClientManager();
    }

    /**
     * Guards the lazy creation of defaultOkHttpClient and defaultRetrofit, so concurrent first
     * calls build a single instance of each.
     */
    private final static Object LockObj = new Object();
    /**
     * Keyed by the exact base URL string. Builder.build writes to it under the map's own lock and
     * destroy clears it; getClient reads it without that lock.
     */
    private static Map<String, HttpClientWraper> ClientMap = new HashMap<>();
    /**
     * Keys are tag.toString() followed by the relative url. The map is static, so cancel on the
     * manager or on any wrapper sees the calls of every wrapper.
     */
    private static final Map<String, Call> CALL_MAP = new HashMap<>();

    private HttpClientManager() {
    }

    /**
     * 销毁全部Client
     */
    public void destroy() {
        // Each wrapper is destroyed first and the map emptied afterwards, so a later Builder.build
        // creates a fresh wrapper, and with it a new OkHttpClient.
        synchronized (ClientMap) {
            Iterator<Map.Entry<String, HttpClientWraper>> it = ClientMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HttpClientWraper> entry = it.next();
                HttpClientWraper mHttpClientWraper = entry.getValue();
                mHttpClientWraper.destroy();
            }
            ClientMap.clear();
        }
    }


    /**
     * Built once by getDefaultOkHttpClient. It is separate from the per-base-URL clients but
     * shares the same cookieJar.
     */
    private OkHttpClient defaultOkHttpClient;

    /**
     * Both cookie queries pass straight to the shared jar, so they cover cookies set by any client
     * built here.
     */
    public List<Cookie> loadAll(String domain) {
        return cookieJar.loadAll(domain);
    }

    public boolean isCookieExpired(String domain, String cookeName) {
        return cookieJar.isCookieExpired(domain, cookeName);
    }


    public static ClearableCookieJar getCookieJar() {
        return cookieJar;
    }

    /**
     * Later calls return the cached client: 30 s timeouts, the shared cookie jar, and no
     * interceptors.
     */
    public OkHttpClient getDefaultOkHttpClient() {
        synchronized (LockObj) {
            if (defaultOkHttpClient == null) {

                OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.SECONDS);

                defaultOkHttpClient = okBuilder.cookieJar(cookieJar).build();
            }
        }
        return defaultOkHttpClient;
    }

    private Retrofit defaultRetrofit;

    /**
     * The converter argument only takes effect on the first call. After that the cached Retrofit
     * is returned whatever factory is passed. A null argument selects the plain Gson converter.
     */
    public Retrofit getDefaultRetrofit(Converter.Factory convert) {
        synchronized (LockObj) {
            if (defaultRetrofit == null) {
                OkHttpClient mOkHttpClient = getDefaultOkHttpClient();

                if (convert != null) {
                    defaultRetrofit = new Retrofit.Builder()
                            .baseUrl(DefaultBaseUrl)
                            .client(mOkHttpClient)
                            .addConverterFactory(convert)
                            .addCallAdapterFactory(MyRxJava2CallAdapterFactory.create())
                            .build();
                } else {
                    defaultRetrofit = new Retrofit.Builder()
                            .baseUrl(DefaultBaseUrl)
                            .client(mOkHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(MyRxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return defaultRetrofit;
    }

    /**
     * Returns null until a Builder with this exact base URL string has been built.
     */
    public static HttpClientWraper getClient(String baseUrl) {
        HttpClientManager.getIns();
        return ClientMap.get(baseUrl);
    }

    /**
     * Cancels every tracked call whose key starts with tag.toString(). For example, tag "Login"
     * with url "auth/login" is stored as "Loginauth/login" and matches. Keys are collected first
     * and removed after the loop, because removing during the keySet iteration would throw
     * ConcurrentModificationException.
     */
    synchronized public void cancel(Object tag) {

        if (tag == null) {
            return;
        }

        List<String> list = new ArrayList<>();
        synchronized (CALL_MAP) {
            for (String key : CALL_MAP.keySet()) {
                if (key.startsWith(tag.toString())) {
                    CALL_MAP.get(key).cancel();
                    list.add(key);
                }
            }
        }
        for (String s : list) {
            removeCall(s);
        }
        // Also cancels requests carrying this tag in OkHttpClientManager. Any Throwable from that
        // call is swallowed, so it cannot make this method throw.
        try {
            OkHttpClientManager.cancelTag(tag);
        } catch (Throwable e) {
        }
    }

    /**
     * Removes the first key that contains the given string. If no key contains it, the string
     * itself is removed, which does nothing when it is absent.
     */
    synchronized private void removeCall(String url) {
        synchronized (CALL_MAP) {
            for (String key : CALL_MAP.keySet()) {
                if (key.contains(url)) {
                    url = key;
                    break;
                }
            }
            CALL_MAP.remove(url);
        }
    }

    /**
     * Holds, for one base URL, a single OkHttpClient and Retrofit, the Builders registered by
     * relative url, and the names of interceptors already added to the client.
     */
    public static class HttpClientWraper {
        private OkHttpClient okHttpClient;
        private Retrofit retrofit;
        /**
         * Keyed by Builder.url, so a later Builder with the same url replaces the earlier one.
         */
        private Map<String, Builder> BuilderMap = new HashMap<>();
        /**
         * Keyed by the interceptor's toString(); only the presence of a key matters. With Object's
         * default toString, two instances of the same interceptor class count as different.
         */
        private Map<String, String> interceptorKeys = new HashMap<>();

        /**
         * 销毁httpClientWraper
         */
        public void destroy() {
            // Also clears the static CALL_MAP, so tracked calls of every wrapper are forgotten,
            // though not cancelled.
            synchronized (BuilderMap) {
                BuilderMap.clear();
            }
            synchronized (interceptorKeys) {
                interceptorKeys.clear();
            }
            synchronized (CALL_MAP) {
                CALL_MAP.clear();
            }
        }

        /**
         * Returns null when the builder is null, or when it has no base URL and no Retrofit exists
         * yet. Otherwise it returns this same wrapper after registering the builder and updating
         * the client.
         */
        public HttpClientWraper build(final Builder builder) {
            if (builder == null) {
                return null;
            }
            if (NetwokInnerUtil.isEmpty(builder.builderBaseUrl) && retrofit == null) {
                return null;
            }

            // Only a builder with a url is registered. A builder without one can still add
            // interceptors but cannot be used by post or get.
            if (!NetwokInnerUtil.isEmpty(builder.url)) {
                synchronized (BuilderMap) {
                    BuilderMap.put(builder.url, builder);
                }
            }

            // The first build creates the client with this builder's interceptors and records each
            // one, so a later build won't add it twice.
            if (okHttpClient == null) {
                OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.SECONDS);

                if (builder.interceptors != null && builder.interceptors.size() > 0) {
                    for (Interceptor mInterceptor : builder.interceptors) {
                        okBuilder = okBuilder.addInterceptor(mInterceptor);
                        synchronized (interceptorKeys) {
                            interceptorKeys.put(mInterceptor.toString(), "true");
                        }
                    }
                }

                okHttpClient = okBuilder.cookieJar(cookieJar).build();
            } else {
                if (builder.interceptors != null && builder.interceptors.size() > 0) {

                    // newBuilder() keeps the existing interceptors, so only ones not seen before
                    // are appended. The Retrofit built earlier is given the new client.
                    OkHttpClient.Builder newBuilder = okHttpClient.newBuilder();

                    // 已添加过的interceptor不再重复添加
                    for (Interceptor mInterceptor : builder.interceptors) {
                        // An interceptor whose toString() is already recorded is skipped, even
                        // when it comes from a different builder.
                        if (!interceptorKeys.containsKey(mInterceptor.toString())) {
                            newBuilder = newBuilder.addInterceptor(mInterceptor);
                            synchronized (interceptorKeys) {
                                interceptorKeys.put(mInterceptor.toString(), "true");
                            }
                        }
                    }
                    okHttpClient = newBuilder.build();
                    if (retrofit != null) {
                        retrofit = retrofit.newBuilder().client(okHttpClient).build();
                    }
                }
            }

            // Created only once per wrapper, from the first builder's base URL, with
            // ApiGsonConverterFactory and the stock RxJava2 adapter rather than the adapter the
            // default Retrofit uses.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(builder.builderBaseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(ApiGsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }

            return this;
        }

        public Retrofit getRetrofit() {
            return retrofit;
        }

        /**
         * 以HttpForm方式POST请求
         *
         * @param url
         * @param onResultListener
         */
        public void post(String url, final OnResultListener onResultListener) {

            // Looks up the builder by the exact relative url it was registered under. An unknown
            // url, or a wrapper with no Retrofit, reports error 100004 to the listener straight
            // away, with no request sent.
            final Builder builder = BuilderMap.get(url);
            if (builder == null || retrofit == null) {
                onResultListener.onError(100004,
                        ErrorConstants.getErrMsg(100004));
                return;
            }

            ApiService service = retrofit.create(ApiService.class);
            // The builder's params map is passed to executePost as it stands, so the registered
            // parameters are the ones sent.
            Call<ResponseBody> mCall = service.executePost(builder.url, builder.params);
            request(mCall, builder, onResultListener);
        }

        /**
         * Get请求
         *
         * @param url
         * @param onResultListener
         */
        public void get(String url, final OnResultListener onResultListener) {

            // Unlike post, an unknown url returns silently and the listener is never called.
            Builder builder = BuilderMap.get(url);
            if (builder == null) {
                return;
            }

            // The query string, with its keys and values URL-encoded, goes on a copy of the URL, so
            // the stored Builder stays as registered for the next call.
            String requestUrl = builder.url;
            // For example, params {q: "a b"} on url "search" give "search?q=a%20b". The "&" is
            // added only once param is non-empty, and HashMap iteration leaves the order of pairs
            // unfixed.
            if (!builder.params.isEmpty()) {
                String param = "";
                Iterator it = builder.params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> pair = (Map.Entry<String, String>) it.next();
                    String pairKey = pair.getKey();
                    String pairValue = pair.getValue();

                    String tempPair = NetwokInnerUtil.buffer(param.equals("") ? "" : "&", Uri.encode(pairKey), "=", Uri.encode(pairValue));
                    param = NetwokInnerUtil.buffer(param, tempPair);
                }

                requestUrl = NetwokInnerUtil.buffer(builder.url, "?", param);
            }


            ApiService service = retrofit.create(ApiService.class);
            Call<ResponseBody> mCall = service.executeGet(requestUrl);
            request(mCall, builder, onResultListener);
        }

        /**
         * 加入队列
         *
         * @param mCall
         * @param builder
         * @param onResultListener
         */
        private void request(Call<ResponseBody> mCall,
                             final Builder builder,
                             final OnResultListener onResultListener) {
            // When offline, a toast is shown and onFailure is called; the call is never tracked or
            // enqueued.
            if (!NetwokInnerUtil.isConnected()) {
                ToastUtils.showLongToastSafe("当前网络未连接");
                onResultListener.onFailure("当前网络未连接");
                return;
            }

            // Tracked before enqueue so that cancel(tag) can reach it while it is in flight.
            putCall(builder, mCall);

            // Each request keeps its own flag, so an overlapping request cannot clear it.
            final boolean bShowDialog = !NetwokInnerUtil.isEmpty(builder.waitingMsg);
            if (bShowDialog) {
                // what = 1 with the message shows the wait dialog; dismissDialog later posts what
                // = 0 to close it.
                EventWaitDialog event = new EventWaitDialog();
                event.what = 1;
                event.msg = builder.waitingMsg;
                EventDispatchManager.instance().postEvent(event);
            }

            // Runs asynchronously; exactly one of the two callbacks below handles the outcome and
            // then removes the tracking entry.
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    //在这里触发dismiss dialog事件
                    if (bShowDialog) {
                        dismissDialog();
                    }

                    // Only 200 is parsed. Other 2xx codes fall to onError below. An IOException
                    // while reading the body reaches the listener as onFailure.
                    if (200 == response.code()) {
                        try {
                            String body = response.body().string();
                            parseData(body, builder.clazz, builder.bodyType, onResultListener);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onResultListener.onFailure(e.getMessage());
                        } catch (IllegalStateException ie) {
                            ie.printStackTrace();
                        }
                    }

                    // A 200 passes isSuccessful, so only the parse path above runs. Any other
                    // code, including other 2xx codes, reaches onError with the HTTP code and
                    // message.
                    if (!response.isSuccessful() || 200 != response.code()) {
                        onResultListener.onError(response.code(), response.message());
                    }
                    // Removes the entry under the same tag + url key that putCall used.
                    if (builder.tag != null) {
                        HttpClientWraper.this.removeCall(builder.tag.toString() + builder.url);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    //在这里触发dismiss dialog事件
                    if (bShowDialog) {
                        dismissDialog();
                    }

                    // Network errors land here, and so does a call cancelled through cancel(tag),
                    // so a cancelled request also reports onFailure.
                    t.printStackTrace();
                    onResultListener.onFailure(t.getMessage());
                    if (builder.tag != null) {
                        HttpClientWraper.this.removeCall(builder.tag.toString() + builder.url);
                    }
                }
            });
        }

        /**
         * Untagged calls are not tracked and cannot be cancelled by tag. A second call with the
         * same tag and url replaces the first entry.
         */
        private synchronized void putCall(Builder builder, Call call) {
            if (builder.tag != null) {
                synchronized (CALL_MAP) {
                    CALL_MAP.put(builder.tag.toString() + builder.url, call);
                }
            }
        }

        /**
         * Same prefix-matching cancel as the manager's, but it skips
         * OkHttpClientManager.cancelTag.
         */
        synchronized public void cancel(Object tag) {

            if (tag == null) {
                return;
            }

            List<String> list = new ArrayList<>();
            synchronized (CALL_MAP) {
                for (String key : CALL_MAP.keySet()) {
                    if (key.startsWith(tag.toString())) {
                        CALL_MAP.get(key).cancel();
                        list.add(key);
                    }
                }
            }
            for (String s : list) {
                removeCall(s);
            }
        }

        /**
         * Same lookup as the manager's removeCall: the first key containing the string is removed,
         * or else the string itself.
         */
        synchronized private void removeCall(String url) {
            synchronized (CALL_MAP) {
                for (String key : CALL_MAP.keySet()) {
                    if (key.contains(url)) {
                        url = key;
                        break;
                    }
                }
                CALL_MAP.remove(url);
            }
        }
    }

    /**
     * bodyType selects the result: 1 is the raw string, 2 XML into clazz, 3 a single object into
     * clazz, 4 an ArrayList of clazz. Any exception while parsing reports onError 100002 with the
     * raw body. An unknown bodyType only logs, so the listener hears nothing.
     */
    @SuppressWarnings("unchecked")
    private static void parseData(String response, Class clazz, int bodyType, OnResultListener onResultListener) {
        try {
            switch (bodyType) {
                case 1:
                    //直接返回String字符串
                    onResultListener.onSuccess(response);
                    break;
                case 2:
                    //解析XML对象，返回Java Bean
                    onResultListener.onSuccess(DataParseUtil.parseXml(response, clazz));
                    break;
                case 3:
                    //解析特定类型对象，返回Java Bean
                    onResultListener.onSuccess(DataParseUtil.parseObject(response, clazz));
                    break;
                case 4:
                    //解析特殊类型ArrayList<Bean>对象
                    onResultListener.onSuccess(DataParseUtil.parseToArrayList(response, clazz));
                    break;
                default:
                    Logger.e("http parse tip:", "if you want return object, please use bodyType() set data type");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onResultListener.onError(100002, response);
        }
    }

    /**
     * Posts what = 0, which closes the dialog that request() opened with what = 1.
     */
    public static void dismissDialog() {
        EventWaitDialog event = new EventWaitDialog();
        event.what = 0;
        EventDispatchManager.instance().postEvent(event);
    }

    /**
     * Collects the settings for one request. bodyType starts at 1, so the raw string is returned
     * unless bodyType() changes it, and builderBaseUrl starts empty, so build() returns null until
     * baseUrl() is set.
     */
    public static class Builder {
        private Class clazz;
        private String builderBaseUrl = "";
        private String url;
        private Object tag;
        private Map<String, String> params = new HashMap<>();
        private int bodyType = 1;
        private String waitingMsg;
        /**
         * Package-private so the wrapper can read it; interceptors() returns this same live list,
         * so changes to it affect the next build.
         */
        final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * Returns a modifiable list of interceptors that observe the full span of
         * each call: from before the connection is established (if a connection is
         * created for this call) until after the response source is selected (either
         * the origin server, cache, or both).
         */
        public List<Interceptor> interceptors() {
            return interceptors;
        }

        /**
         * Adds an application interceptor. Application interceptors are invoked
         * once per call, and do not need to concern themselves with retries and
         * redirects. They are always invoked, even if the response is served from
         * the cache.
         * 有些日志类型interceptor，在app退出时没有销毁，需添加一次后，不再添加，在destroy时销毁。
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * 设置base url，同一base url共用一个HttpClientWraper。
         */
        public Builder baseUrl(String baseUrl) {
            this.builderBaseUrl = baseUrl;
            return this;
        }

        public String getBaseUrl() {
            return this.builderBaseUrl;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }



        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Putting an existing key again overwrites its value; there is one value per key.
         */
        public Builder params(String key, String value) {
            this.params.put(key, value);
            return this;
        }


        /**
         * 添加等待菊花，请求结束时自动关闭
         *
         * @param msg
         * @return
         */
        public Builder waitingMsg(String msg) {
            this.waitingMsg = msg;
            return this;
        }





        /**
         * 指定要解析的类型，并指定其对象类型
         *
         * @param bodyType 返回类型：String，Xml，SingleObject
         * @param clazz    具体类对象
         * @return
         */
        public <T> Builder bodyType(int bodyType, @NonNull Class<T> clazz) {
            // Accepts the codes 1 to 4 that parseData understands. clazz is unused for 1, which
            // returns the raw string.
            this.bodyType = bodyType;
            this.clazz = clazz;
            return this;
        }


        /**
         * Builds that share a base URL string reuse one wrapper and add to it. The first build for
         * a base URL creates the wrapper and stores whatever its build returns.
         */
        public HttpClientWraper build() {
            if (TextUtils.isEmpty(builderBaseUrl)) {
                return null;
            }

            HttpClientWraper mClient = ClientMap.get(builderBaseUrl);
            if (mClient == null) {
                mClient = new HttpClientWraper();

                mClient = mClient.build(this);
                synchronized (ClientMap) {
                    ClientMap.put(builderBaseUrl, mClient);
                }
            } else {
                mClient = mClient.build(this);
            }
            return mClient;
        }
    }

    /**
     * Looks the name up in the JDK file-name map and falls back to application/octet-stream when
     * the map returns null.
     */
    public static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    /**
     * An error text from OkHttpErrorProcessor takes precedence; otherwise the body is read. A body
     * containing "errorCode":"302" is parsed as an ErrorResponse, and its parsed message is
     * returned instead. Every exception is turned into a message string, so the caller always gets
     * a string back, never an exception.
     */
    public static String parseResponse(Response response) {

        String result;

        try {
            String mResp = null;
            String errorMsg = OkHttpErrorProcessor.process(response);
            boolean mIsErrorCaught = (errorMsg != null);
            if (mIsErrorCaught) {//错误
                if (Utils.validateString(errorMsg)) {
                    // A message starting with "recvfrom failed" is replaced with a friendly
                    // "server busy" text; an unusable message gets a generic text.
                    if (errorMsg.startsWith("recvfrom failed")) {
                        errorMsg = "服务器正忙，请稍后再试。";//服务器处理超时或忙碌
                    }
                } else {
                    errorMsg = "请求发生异常，且服务器返回错误信息不可用。";
                }
            } else {
                mResp = response.body().string();

                try {
                    if (null != mResp && mResp.contains("\"errorCode\":\"302\"")) {
                        ErrorResponse mErrorResponse = new Gson().fromJson(mResp, ErrorResponse.class);
                        errorMsg = OkHttpErrorProcessor.doParser(mErrorResponse);
                        mIsErrorCaught = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            result = mResp;
            if (mIsErrorCaught)
                result = errorMsg;

            // A non-empty errorMsg replaces the body even when mIsErrorCaught is false.
            if (!NetwokInnerUtil.isEmpty(errorMsg)) {
                result = errorMsg;
            }

            Logger.d(HttpClientManager.API_TAG, "Response: " + result);

        } catch (IOException e) {
            result = processException(e);
        } catch (JsonParseException e) {
            result = processException(e);
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping makes the exception no longer an IOException, so processException always
            // takes its final branch; getLocalizedMessage then gives the cause's toString().
            e = new Exception(e);
            result = processException(e);
        }
        return result;
    }

    /**
     * The order of checks matters: SocketTimeoutException and UnsupportedEncodingException are
     * both IOException subclasses, so they are tested before the general IOException branch.
     */
    public static String processException(Exception e) {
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


    /**
     * Puts each pair under its name, so a repeated name keeps the last value. A JSONException for
     * one pair is printed and that pair is skipped, while the rest still go in.
     */
    public static String format2JSONFromParams(OkNameValuePair[] params) {
        JSONObject jsonObject = new JSONObject();
        for (OkNameValuePair nvp : params) {
            try {
                jsonObject.put(nvp.getName(), nvp.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
}
