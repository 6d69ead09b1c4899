package com.aldelin.appcloud.lib.common.internet;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.internal.$Gson$Types;
import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.http.HttpClient;
import com.aldelin.appcloud.lib.common.http.HttpClientManager;
import com.aldelin.appcloud.lib.common.internet.component.OkNameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.ErrorResponse;
import com.aldelin.appcloud.lib.common.internet.error.OkHttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.FileNameMap;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to send HTTP request
 */
public class OkHttpClientManager {

	/**
	 * Log tag, used to filter Http log
	 */
	public static final String API_TAG = "API";

	/**
	 * Text media type, it is used to set to HTTP "Content-Type" header
	 */
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

	/**
	 * JSON media type, it is used to set to HTTP "Content-Type" header
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * XML media type, it is used to set to HTTP "Content-Type" header
	 */
	public static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");

    private OkHttpClient mOkHttpClient;
	private Handler mDelivery;
	private static OkHttpClientManager mInstance;
	private Gson mGson;
	private PostDelegate mPostDelegate = new PostDelegate();
	private GetDelegate mGetDelegate = new GetDelegate();

	private static final int TIMEOUT = 30;  // time out in seconds

	/**
	 * This is the delegate of GET operation in OkHttpClientManager
	 */
	public class GetDelegate {

		/**
		 * Build a get request
		 * @param url
		 * 			the request URL
		 * @param headers
		 *			client-defined headers
		 * @return Okhttp's Request model
		 */
		private Request buildGetRequest(String url, Map<String, String> headers){
			// The version is appended before logging, so the logged URL includes it.
			url = OkHttpClientManager.setCommParams(url);
			Request.Builder builder = new Request.Builder().url(url);
			if (headers != null && headers.size() > 0) {
				String key[] = new String[headers.size()];
				key = headers.keySet().toArray(key);
				for (String k : key) {
					String v = headers.get(k);
					builder.addHeader(k, v);
				}
			}
			OkHttpClientManager.printRequestLog(url,null,"GET");
			return builder.build();
		}

		/**
		 * Send a GET request, and return the HTTP response
		 * @param request
		 *            OkHttp request model
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response get(Request request) throws IOException {
			// Runs on the calling thread and blocks until the response arrives, so it cannot be
			// called from the main thread, where Android rejects network access. The caller owns
			// the returned Response and must close it.
			final Call call = mOkHttpClient.newCall(request);
			return call.execute();
		}

		/**
		 * Send a GET request, and return the HTTP response
		 * @param url
		 * 			      the request URL
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response get(String url) throws IOException {
			return get(url,null);
		}

		/**
		 * Send a GET request, and return the HTTP response
		 * @param url
		 *			      the request URL
		 * @param headers
		 * 			      client-defined headers
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response get(String url, Map<String, String> headers) throws IOException {
			Request request = buildGetRequest(url, headers);
			return get(request);
		}

		/**
		 * Send a GET request, and return the HTTP response as a string
		 * @param url
		 * 			      the request URL
		 * @return response body as a string
		 * @throws IOException
		 */
		public String getAsString(String url) throws IOException {
			Response response = get(url);
			// The body is read whatever the HTTP status. Reading it with string() also closes the
			// response.
			return response.body().string();
		}

		/**
		 * Send an asynchronous GET request, and return the HTTP response in the callback
		 * @param request
		 *            OkHttp request model
		 * @param callback
		 *            result callback
		 */
		public <T> void getAsyn(Request request, final ResultCallback<T> callback) {
			deliveryResult(callback, request);
		}

		/**
		 * Send an asynchronous GET request, and return the HTTP response in the callback
		 * @param url
		 * 			      the request URL
		 * @param callback
		 *            result callback
		 */
		public <T> void getAsyn(String url, final ResultCallback<T> callback) {
			getAsyn(url, callback,null);
		}

		/**
		 * Send an asynchronous GET request, and return the HTTP response in the callback
		 * @param url
		 *			      the request URL
		 * @param callback
		 *            result callback
		 * @param headers
		 * 			      client-defined headers
		 */
		public <T> void getAsyn(String url, final ResultCallback<T> callback, Map<String, String> headers) {
			Request request = buildGetRequest(url, headers);
			getAsyn(request, callback);
		}
	}

	/**
	 * This is the delegate of POST operation in OkHttpClientManager
	 */
	public class PostDelegate {

		private final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream;charset=utf-8");
		private final MediaType MEDIA_TYPE_STRING = MediaType.parse("text/plain;charset=utf-8");

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			      request URL
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, OkNameValuePair... params) throws IOException {
			return post(url, (Map<String, String>) null, params);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			      request URL
		 * @param headers
		 * 			      client-defined headers
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, Map<String, String> headers, OkNameValuePair... params) throws IOException {
			return post(url, null, headers, params);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			      request URL
		 * @param tag
		 * 			      an object as a request tag
		 * @param headers
		 * 			      client-defined headers
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, Object tag, Map<String, String> headers, OkNameValuePair... params)
				throws IOException {
			Request request = buildPostFormRequest(url, params, headers).newBuilder().tag(tag).build();
			Response response = mOkHttpClient.newCall(request).execute();
			return response;
		}

		/**
		 * Send a POST request, and return the HTTP response as a string
		 * @param url
		 * 			      request URL
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @return the response body as a string
		 * @throws IOException
		 */
		public String postAsString(String url, OkNameValuePair... params) throws IOException {
			return postAsString(url, (Map<String, String>) null, params);
		}

		/**
		 * Send a POST request, and return the HTTP response as a string
		 * @param url
		 * 			      request URL
		 * @param headers
		 * 			      client-defined headers
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @return the response body as a string
		 * @throws IOException
		 */
		public String postAsString(String url, Map<String, String> headers, OkNameValuePair... params) throws IOException {
			Response response = post(url,headers,params);
			String result;
			try {
				// Any failure while reading the body is printed and turned into a null result
				// instead of being thrown.
				result = response.body().string();
			} catch (Throwable ex) {
				ex.printStackTrace();
				result = null;
			}
			return result;
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			      request URL
		 * @param callback
		 *            result callback
		 * @param params
		 * 			      parameters of the HTTP request body
		 */
		public <T> void postAsyn(String url, Map<String, String> params,
                                 final ResultCallback<T> callback) {
			postAsyn(url,params,callback,null);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			      request URL
		 * @param params
		 * 			      parameters of the HTTP request body
		 * @param callback
		 *            result callback
		 * @param headers
		 * 			      client-defined headers
		 */
		public <T> void postAsyn(String url,Map<String, String> params,
                                 final ResultCallback<T> callback,Map<String, String> headers) {
			OkNameValuePair[] paramsArr = map2Params(params);
			postAsyn(url, callback,headers, paramsArr);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			      request URL
		 * @param callback
		 *            result callback
		 * @param params
		 * 			      parameters of the HTTP request body
		 */
		public <T> void postAsyn(String url, final ResultCallback<T> callback, OkNameValuePair... params) {
            postAsyn(url, callback, (Map<String, String>) null, params);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			      request URL
		 * @param callback
		 *            result callback
		 * @param headers
		 * 			      client-defined headers
		 * @param params
		 * 			      parameters of the HTTP request body
		 */
		public <T> void postAsyn(String url, final ResultCallback<T> callback, Map<String, String> headers, OkNameValuePair... params) {
			printRequestLog(url,params,"POST");
			Request request = buildPostFormRequest(url, params,headers);
			deliveryResult(callback, request);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, String bodyStr) throws IOException {
			return postStr(url,bodyStr,null,null);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param headers
		 * 			      client-defined headers
		 *
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, String bodyStr, Map<String, String> headers) throws IOException {
			return postStr(url,bodyStr,null,headers);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param headers
		 * 			      client-defined headers
		 * @param tag
		 * 			      an object as a request tag
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response postStr(String url, String bodyStr, Object tag, Map<String, String>headers) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_STRING, bodyStr);
			Request request = buildPostRequest(url, body,headers);
			Response response = mOkHttpClient.newCall(request).execute();
			return response;
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param type
		 * 			     the media type of request body
		 * @param headers
		 * 			      client-defined headers
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response postWithMediaType(String url, String bodyStr, MediaType type,Map<String, String>headers)
				throws IOException {
			RequestBody body = RequestBody.create(type, bodyStr);
			Request request = buildPostRequest(url, body, headers,false);
			Response response = mOkHttpClient.newCall(request).execute();
			return response;
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body file
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, File bodyFile) throws IOException {
			return postFile(url,bodyFile,null);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body file
		 * @param headers
		 * 			      client-defined headers
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, File bodyFile,Map<String, String>headers) throws IOException {
			return postFile(url,bodyFile,headers);
		}

		public Response postFile(String url, File bodyFile,Map<String, String>headers) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_STREAM, bodyFile);
			Request request = buildPostRequest(url, body,headers,false);
			Response response = mOkHttpClient.newCall(request).execute();
			return response;
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, byte[] bodyBytes) throws IOException {
			return postByte(url,bodyBytes,null,null);
		}

		/**
		 * Send a POST request, and return the HTTP response
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @param headers
		 * 			      client-defined headers
		 *
		 * @return OkHttp response model
		 * @throws IOException
		 */
		public Response post(String url, byte[] bodyBytes,Map<String, String>headers) throws IOException {
			return postByte(url,bodyBytes,null,headers);
		}

		public Response postByte(String url, byte[] bodyBytes,Object tag,Map<String, String>headers) throws IOException {
			RequestBody body = RequestBody.create(MEDIA_TYPE_STREAM, bodyBytes);
			Request request = buildPostRequest(url, body,headers,false);
			Response response = mOkHttpClient.newCall(request).execute();
			return response;
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param callback
		 * 			     result callback
		 */
		public void postAsyn(String url, String bodyStr ,final ResultCallback callback){
			postAsyn(url,bodyStr,callback,null);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param callback
		 * 			     result callback
		 * @param headers
		 * 			      client-defined headers
		 */
		public void postAsyn(String url, String bodyStr ,final ResultCallback callback,Map<String, String>headers){
			postAsynWithMediaType(url,bodyStr,MediaType.parse("text/plain;charset=utf-8"),callback,headers);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @param callback
		 * 			     result callback
		 */
		public <T> void postAsyn(String url, byte[] bodyBytes ,final ResultCallback<T> callback){
			postAsyn(url,bodyBytes,callback,null,null);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @param callback
		 * 			     result callback
		 * @param headers
		 * 			      client-defined headers
		 */
		public <T> void postAsyn(String url, byte[] bodyBytes ,final ResultCallback<T> callback,Map<String, String>headers){
			postAsyn(url,bodyBytes,callback,null,headers);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @param callback
		 * 			     result callback
		 * @param headers
		 * 			      client-defined headers
		 * @param tag
		 * 			      an object as a request tag
		 */
		public <T> void postAsyn(String url, byte[] bodyBytes ,final ResultCallback<T> callback,Object tag,Map<String, String>headers){
			postAsynWithMediaType(url,bodyBytes,MediaType.parse("application/octet-stream;charset=utf-8"),callback,tag,headers);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body File
		 * @param callback
		 * 			     result callback
		 */
		public <T> void postAsyn(String url, File bodyFile ,final ResultCallback<T> callback){
			postAsyn(url,bodyFile,callback,null,null);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body File
		 * @param callback
		 * 			     result callback
		 * @param headers
		 * 			      client-defined headers
		 */
		public <T> void postAsyn(String url, File bodyFile ,final ResultCallback<T> callback,Map<String, String>headers){
			postAsyn(url,bodyFile,callback,null,headers);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body File
		 * @param callback
		 * 			     result callback
		 * @param headers
		 * 			      client-defined headers
		 * @param tag
		 * 			      an object as a request tag
		 */
		public <T> void postAsyn(String url, File bodyFile ,final ResultCallback<T> callback,Object tag,Map<String, String>headers){
			postAsynWithMediaType(url,bodyFile,MediaType.parse("application/octet-stream;charset=utf-8"),callback,tag,headers);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyStr
		 * 			     request body string
		 * @param type
		 * 			     the media type of request body
		 * @param callback
		 * 			     result callback
		 *
		 */
		public <T> void postAsynWithMediaType(String url, String bodyStr,MediaType type,final ResultCallback<T> callback,Map<String, String>headers){
			RequestBody body = RequestBody.create(type, bodyStr);
			boolean bSetCommParams = false;
			// The version is appended to the URL only when the type's full text equals TEXT,
			// ignoring case. MediaType keeps the text it was parsed from, so parameter spelling
			// and spacing must match "text/plain; charset=utf-8" exactly.
			if (type != null && type.toString().equalsIgnoreCase(TEXT.toString())) {
				bSetCommParams = true;
			}
			Request request = buildPostRequest(url, body,headers,bSetCommParams);
			deliveryResult(callback, request);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyBytes
		 * 			     request body bytes
		 * @param type
		 * 			     the media type of request body
		 * @param callback
		 * 			     result callback
		 */
		public <T> void postAsynWithMediaType(String url, byte[] bodyBytes,MediaType type, final ResultCallback<T> callback,Object tag,Map<String, String>headers){
			RequestBody body = RequestBody.create(type, bodyBytes);
			Request request = buildPostRequest(url, body,headers,false);
			deliveryResult(callback, request);
		}

		/**
		 * Send an asynchronous POST request, and return the HTTP response in the callback
		 * @param url
		 * 			     request URL
		 * @param bodyFile
		 * 			     request body File
		 * @param type
		 * 			     the media type of request body
		 * @param callback
		 * 			     result callback
		 */
		public <T> void postAsynWithMediaType(String url, File bodyFile,MediaType type, final ResultCallback<T> callback,Object tag,Map<String, String>headers){
			RequestBody body = RequestBody.create(type, bodyFile);
			Request request = buildPostRequest(url, body,headers,false);
			deliveryResult(callback, request);
		}

		/**
		 * This three-argument form appends the version to the URL. Callers that must leave the URL
		 * untouched use the four-argument form with false.
		 */
		private Request buildPostRequest(String url, RequestBody body,Map<String, String>headers) {
			return buildPostRequest(url,body,headers,true);
		}

		private Request buildPostRequest(String url, RequestBody body,Map<String, String>headers,boolean bSetCommParams) {
			if(bSetCommParams){
				url = OkHttpClientManager.setCommParams(url);
			}
			Request.Builder builder = new Request.Builder().url(url).post(body);
			if (headers != null && headers.size() > 0) {
				String key[] = new String[headers.size()];
				key = headers.keySet().toArray(key);
				for (String k : key) {
					String v = headers.get(k);
					builder.addHeader(k, v);
				}
			}
			Request request = builder.build();
			return request;
		}

	}

	public GetDelegate getGetDelegate() {
		return mGetDelegate;
	}

	public PostDelegate getPostDelegate() {
		return mPostDelegate;
	}

	private OkHttpClientManager() {

		// Connect and read each time out after TIMEOUT (30) seconds; other timeouts keep OkHttp's
		// defaults. OkHttp retries failed connections. Cookies live in the jar shared with
		// HttpClientManager.
		mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true)
				.cookieJar(HttpClientManager.getCookieJar())
				.build();

		// All async results are posted to the main thread, so callbacks may touch the UI but must
		// not block it.
		mDelivery = new Handler(Looper.getMainLooper());
		mGson = new Gson();
	}

	/**
	 * The instance is created lazily on first use. The static request wrappers all go through it.
	 */
	public static OkHttpClientManager getInstance() {
		if (mInstance == null) {
			synchronized (OkHttpClientManager.class) {
				if (mInstance == null) {
					mInstance = new OkHttpClientManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Get request Cookies
	 * @return
	 */
	public List<Cookie> getCookies(){
		return HttpClientManager.getIns().getCookies();
	}

	/**
	 * This is a wrapper for getGetDelegate()->getAsyn(String url, final ResultCallback<T> callback)
	 * @param url
	 *			      the url string
	 * @param callback
	 * 			      http async result callback
	 */
	public static <T> void getAsyn(String url, final ResultCallback<T> callback) {
		getAsyn(url,callback,null);
	}

	/**
	 * This is a wrapper for getGetDelegate()->getAsyn(String url, final ResultCallback<T> callback, Map<String, String> headers)
	 * @param url
	 *			url string
	 * @param callback
	 *            http async result callback
	 * @param headers
	 * 			http header's map
	 */
	public static <T> void getAsyn(String url, final ResultCallback<T> callback, Map<String, String> headers){
		getInstance().getGetDelegate().getAsyn(url,callback,headers);
	}

	/**
	 * This is a wrapper for getPostDelegate()->postAsyn(String url, final ResultCallback<T> callback, OkNameValuePair... params)
	 * @param url
	 *			url string
	 * @param callback
	 *            result callback
	 * @param params
	 * 			parameters of the HTTP request body
	 */
	public static <T> void postAsyn(String url, final ResultCallback<T> callback, OkNameValuePair... params) {
		getInstance().getPostDelegate().postAsyn(url,callback,(Map<String, String>)null,params);
	}

	/**
	 * This is a wrapper for getPostDelegate()->postAsyn(String url, Map<String, String> params, final ResultCallback<T> callback)
	 * @param url
	 *			url string
	 * @param params
	 * 			parameters of the HTTP request body
	 * @param callback
	 *            http async result callback
	 */
	public static <T> void postAsyn(String url,Map<String, String> params,final ResultCallback<T> callback) {
		getInstance().getPostDelegate().postAsyn(url,params,callback,(Map<String, String>)null);
	}

	/**
	 * This is a wrapper for getPostDelegate()->postAsyn(String url, String bodyStr ,final ResultCallback<T> callback)
	 * @param url
	 *			url string
	 * @param bodyStr
	 * 			request body string
	 * @param callback
	 *            http async result callback
	 */
	public static <T> void postAsyn(String url, String bodyStr ,final ResultCallback<T> callback) {
		getInstance().getPostDelegate().postAsyn(url,bodyStr,callback,(Map<String, String>)null);
	}

	/**
	 * This is a wrapper for getPostDelegate()-> postAsyn(String url, final ResultCallback<T> callback, Map<String, String> headers, OkNameValuePair... params)
	 * @param url
	 *			url string
	 * @param callback
	 *            result callback
	 * @param headers
	 *            http headers' map
	 * @param params
	 * 			parameters of the HTTP request body
	 * @param <T>
	 */
	public static <T> void postAsyn(String url,final ResultCallback<T> callback,Map<String, String> headers, OkNameValuePair... params) {
		getInstance().getPostDelegate().postAsyn(url,callback,headers,params);
	}

	/**
	 * This is a wrapper for getPostDelegate()->postAsyn(String url, Map<String, String> params, final ResultCallback<T> callback,Map<String, String> headers)
	 * @param url
	 *			url string
	 * @param params
	 * 			parameters of the HTTP request body
	 * @param callback
	 *            result callback
	 * @param headers
	 *            http headers' map
	 */
	public static <T> void postAsyn(String url,Map<String, String> params,final ResultCallback<T> callback,Map<String, String> headers) {
		getInstance().getPostDelegate().postAsyn(url,params,callback,headers);
	}

	/**
	 * This is a wrapper for getPostDelegate()-> postAsyn(String url, String bodyStr ,final ResultCallback<T> callback,Map<String, String>headers)
	 * @param url
	 *			url string
	 * @param bodyStr
	 * 			parameters of the HTTP request body
	 * @param callback
	 *            result callback
	 * @param tag
	 *            http request tag
	 * @param headers
	 *            http headers' map
	 */
	public static <T> void postAsyn(String url, String bodyStr ,final ResultCallback<T> callback,Object tag,Map<String, String>headers) {
		getInstance().getPostDelegate().postAsyn(url,bodyStr,callback,headers);
	}

	/**
	 * Looks up the type by file-name extension in the platform table. Unknown names fall back to
	 * application/octet-stream.
	 */
	public static String guessMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		String contentTypeFor = fileNameMap.getContentTypeFor(path);
		if (contentTypeFor == null) {
			contentTypeFor = "application/octet-stream";
		}
		return contentTypeFor;
	}

	/**
	 * A null map gives an empty array. Entries follow the map's iteration order, which becomes the
	 * order of fields in the form body.
	 */
	private OkNameValuePair[] map2Params(Map<String,String> params){
		OkNameValuePair res[];
		if(params==null){
			res = new OkNameValuePair[0];
		}else{
			int size= params.size();
			res = new OkNameValuePair[size];
			Set<Map.Entry<String,String>> entries = params.entrySet();
			int i = 0;
			for (Map.Entry<String, String> entry : entries) {
				res[i++] = new OkNameValuePair(entry.getKey(), entry.getValue());
			}
		}
		return res;
	}

	/**
	 * This is a wrapper for client.addInterceptor
	 * @param list
	 * 			Interceptor list
	 */
	public void setGlobalInterceptors(List<Interceptor> list) {
		if (mOkHttpClient != null && list != null) {
			for(Interceptor mInterceptor : list) {
				// OkHttpClient is immutable, so each interceptor produces a new client that shares
				// the old one's connection pool and dispatcher. Calls created before this keep the
				// old interceptors. Interceptors run in list order, and calling this again adds
				// them again rather than replacing them.
				mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(mInterceptor).build();
			}
			// The same list is handed to HttpClient as well.
			HttpClient.getIns().addInterceptor(list);
		}
	}

	private <T> void deliveryResult(final ResultCallback<T> callback, Request request) {
		final ResultCallback<T> resCallBack = callback;
		// callback is dereferenced here before any null check, so it must not be null. onBefore
		// runs on the caller's thread before the call is queued. onResponse or onError, followed
		// by onAfter, run later on the main thread.
		callback.onBefore(request);

		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				// Network failures, timeouts and cancellations arrive here on an OkHttp worker
				// thread and are forwarded to the main thread.
				postFail(request,e,resCallBack);
			}

			@Override
			public void onResponse(final Call call, final Response response) {
				String str = null;
				boolean mIsErrorCaught = false;
				try {
					String error = OkHttpErrorProcessor.process(response);
					// process returns null for an acceptable response and non-null for an error.
					// An empty error text is replaced by a generic message, so this branch always
					// has something to report.
					mIsErrorCaught = (error != null) ? true : false;
					if (mIsErrorCaught) {
						if (NetwokInnerUtil.isEmpty(error)) {
							error = "请求发生异常，且服务器返回错误信息不可用。";
						} else if (error.startsWith("recvfrom failed")) {
							error = "服务器正忙，请稍后再试。";
						}
					} else {
						// Reading the body consumes and closes it, so it can be read only once.
						str = response.body().string();
						if (str != null) {
							try {
								// A response that passed the status check is still treated as an
								// error when its body contains this exact text. The match is
								// literal, so "errorCode": "302" with a space, or a numeric 302,
								// is not caught here and goes on as a success.
								if (str.contains("\"errorCode\":\"302\"")) {
									Gson gson = new Gson();
									ErrorResponse errorRes = gson.fromJson(str, ErrorResponse.class);
									error = OkHttpErrorProcessor.doParser(errorRes);
									mIsErrorCaught = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					// From here on, str holds the error text instead of the body, so the log line
					// below shows the error.
					if (mIsErrorCaught) {
						str = error;
					}

					Logger.d("API Response: " + str);
					// A String callback gets the body text unchanged. Every other type is parsed
					// with Gson, so a body that is not valid JSON for mType ends in onError with a
					// JsonParseException.
					if (resCallBack.mType == String.class && NetwokInnerUtil.isEmpty(error)) {
						postSuccess(str, resCallBack);
					} else {
						if (NetwokInnerUtil.isEmpty(error)) {
							Object o = mGson.fromJson(str, resCallBack.mType);
							postSuccess(o, resCallBack);
						} else {
							Exception e = new Exception(error);
							postFail(response.request(), e, resCallBack);
						}
					}

				} catch (IOException e) {
					postFail(response.request(), e, resCallBack);
				} catch (JsonParseException e) {
					// 请求发生异常，服务器返回信息格式无法解析
					postFail(response.request(),e, resCallBack);
				} catch (Throwable e) {
					// Any other throwable, from Gson or from reading the body, is wrapped because
					// postFail takes an Exception.
					e.printStackTrace();
					Exception dd = new Exception(e);
					postFail(response.request(),dd, resCallBack);
				}
			}
		});
	}

	/**
	 * The failure is logged even when callback is null. With a callback, onError then onAfter run
	 * on the main thread.
	 */
	private void postFail(Request request, final Exception e, final ResultCallback callback) {
		Logger.e("API", "Rquest fail， Action:" + request.url().toString() + ", Error Msg:" + e.getMessage());
		if (callback != null) {
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					callback.onError(request, e);
					callback.onAfter();
				}
			});
		}
	}

	/**
	 * onAfter always follows onResponse, and both run on the main thread.
	 */
	private void postSuccess(final Object object, final ResultCallback callback) {
		if (callback != null) {
			mDelivery.post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(object);
					callback.onAfter();
				}
			});
		}
	}

	public static void setCommParams(FormBody.Builder builder) {
		String localVersionStr = NetwokInnerUtil.getAppVersion(Utils.getHostContext());
		builder.add("android_appversion", localVersionStr);
	}

	/**
	 * The part has no content type; only its Content-Disposition header names the field.
	 */
	public static void setCommParams(MultipartBody.Builder builder) {
		String localVersionStr = NetwokInnerUtil.getAppVersion(Utils.getHostContext());
		builder.addPart(Headers.of("Content-Disposition",
						"form-data; name=\"android_appversion\""),
				RequestBody.create(null, localVersionStr));
	}

	public static void setCommParams(List<OkNameValuePair> list) {
		if (list != null) {
			String localVersionStr = NetwokInnerUtil.getAppVersion(Utils.getHostContext());
			list.add(new OkNameValuePair("android_appversion", localVersionStr));
		}
	}
	public static String setCommParams(String url){
		if(!NetwokInnerUtil.isEmpty(url)) {
			StringBuffer commParamsBuf = new StringBuffer();
			String localVersionStr = NetwokInnerUtil.getAppVersion(Utils.getHostContext());
			commParamsBuf.append("android_appversion=" + localVersionStr + "&");
			if (commParamsBuf.length() > 0) {
				if( !url.contains("?") ) {
					url += "?";
					url += commParamsBuf.toString();
				}else{
					url += "&"+commParamsBuf.toString();
				}
			}
			// The buffer always ends with "&". Dropping it leaves the URL ending in the version
			// value.
			if(url.endsWith("&")){
				url = url.substring(0,url.length()-1);
			}
		}
		return url;
	}

	private Request buildPostFormRequest(String url, OkNameValuePair[] params,Map<String, String> headers) {
		// A null array is treated as no parameters. The version field is still sent.
		if (params == null) {
			params = new OkNameValuePair[0];
		}

		FormBody.Builder builder = new FormBody.Builder();
		Request.Builder reqBuilder = new Request.Builder();
		if (headers != null && headers.size() > 0) {
			String key[] = new String[headers.size()];
			key = headers.keySet().toArray(key);
			for (String k : key) {
				String v = headers.get(k);
				reqBuilder.addHeader(k, v);
			}
		}
		// The app version field is added first, before the caller's params. A caller param with
		// the same name becomes a second field, not a replacement.
		setCommParams(builder);
		if (params != null) {
			for (OkNameValuePair param : params) {
				if(param != null){
					String value = param.getValue();
					// Null entries, and values for which isEmpty holds, are left out of the body.
					// printRequestLog below still lists the non-null String values.
					if (!NetwokInnerUtil.isEmpty(value)) {
						builder.add(param.getName(), value);
					}
				}
			}
		}
		RequestBody requestBody = builder.build();
		// Every form POST carries this Range header. addHeader appends, so a Range supplied in
		// headers is sent alongside it rather than replacing it.
		reqBuilder.addHeader("Range", "bytes=");
		printRequestLog(url,params, "POST");
		reqBuilder.url(url).post(requestBody);
		return reqBuilder.build();
	}

	public static void printRequestLog(String url,OkNameValuePair[] params,String method){
		// Logs only when Utils.isAppDebug() returns true.
		if(Utils.isAppDebug()) {
			StringBuilder sb = null;
			if(params!=null) {
				for (OkNameValuePair entry : params) {
					if(entry!=null) {
						// Only String values are listed, unencoded, in query-string form after the
						// URL. This is a log line only, not the URL that is sent.
						if(entry.getValue() instanceof String){
							if (sb == null) {
								sb = new StringBuilder();
								sb.append("?");
							} else {
								sb.append("&");
							}
							String value = entry.getValue();
							sb.append(entry.getName()).append("=").append(value);
						}
					}
				}
			}
			Logger.d(API_TAG,method+" Request: " + url+(sb==null?"":sb.toString()));
		}
	}

	/**
	 * Every Throwable from the lookup is swallowed. Callers get no signal whether anything was
	 * cancelled.
	 */
	public static void cancelTag(Object tag) {
		try {
			getInstance()._cancelTag(tag);
		} catch (Throwable ex) {

		}
	}

	private void _cancelTag(Object tag) {
		for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
			// A null tag throws here, and cancelTag swallows it, so nothing is cancelled. Queued
			// and running calls are both scanned, because a call can be cancelled in either state.
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}

	public static OkHttpClient getClinet() {
		return getInstance().client();
	}

	public OkHttpClient client() {
		return mOkHttpClient;
	}

	public static String processException(Exception e) {
		String errorMsg;
		// SocketTimeoutException and UnsupportedEncodingException are both IOExceptions. They must
		// be tested before the IOException branch, or they would get the plain IOException
		// message.
		if (e instanceof SocketTimeoutException) {
			errorMsg = "连接超时！";
		} else if (e instanceof UnsupportedEncodingException) {
			errorMsg = "HTTP请求参数类型不支持！:" + e.getLocalizedMessage();
		} else if (e instanceof IOException) {
			errorMsg = e.getLocalizedMessage();
		} else {
			errorMsg = "请求发生异常, 异常信息为:" + e.getLocalizedMessage();
		}
		return errorMsg;
	}

    /**
     * Returns the response body on success and an error text on failure, both as plain strings. An
     * exception while reading is turned into text by processException rather than thrown.
     */
    public static String parseResponse(Response response) {
        String errorMsg = null;
		boolean mIsErrorCaught = false;
        try {

            String error = OkHttpErrorProcessor.process(response);
            mIsErrorCaught = (error != null) ? true : false;
            if (mIsErrorCaught) {
                if (Utils.validateString(error)) {
                    if (error.startsWith("recvfrom failed")) {
                        error = "服务器正忙，请稍后再试。";
                    }
                } else {
                    error = "请求发生异常，且服务器返回错误信息不可用。";
                }
            } else {
                // logical error's intercept
                String str = response.body().string();
                errorMsg = str;
				if (str != null) {
					try {
						if (str.contains("\"errorCode\":\"302\"")) {
							Gson gson = new Gson();
							ErrorResponse errorRes = gson.fromJson(str, ErrorResponse.class);
							error = OkHttpErrorProcessor.doParser(errorRes);
							mIsErrorCaught = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
            }
			if (mIsErrorCaught) {
                errorMsg = error;
            }
            if (!NetwokInnerUtil.isEmpty(error)) {
                errorMsg = error;
            }

			Logger.d(API_TAG,"Response: " + errorMsg);
        } catch (IOException e) {
            errorMsg = processException(e);
        } catch (JsonParseException e) {
            // 请求发生异常，服务器返回信息格式无法解析
            errorMsg = processException(e);
        } catch (Exception e) {
            e.printStackTrace();
            Exception dd = new Exception(e);
            errorMsg = processException(dd);
        }
        return errorMsg;
    }

	/**
	 * params must not be null and must not contain null entries. A repeated name keeps the last
	 * value, and a null value removes the name from the object, as org.json's put does.
	 */
	public static String format2JSONFromParams(OkNameValuePair[] params) {
		JSONObject jsonObject = new JSONObject();
		for(OkNameValuePair nvp : params){
			try {
				jsonObject.put(nvp.getName(),nvp.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonObject.toString();
	}
	
	/**
	 * Subclass with a concrete type argument. T decides how the response body is turned into the
	 * object passed to onResponse.
	 */
	public static abstract class ResultCallback<T> {

		/**
		 * Set once, at construction, from the subclass's type argument. deliveryResult uses it to
		 * choose between passing the raw text and parsing with Gson.
		 */
		Type mType;

		public ResultCallback() {
			mType = getSuperclassTypeParameter(getClass());
		}

		/**
		 * Reads T from the callback's direct generic superclass, so a callback must be a subclass
		 * that names a type argument, e.g. new ResultCallback<User>() {...}. A raw subclass, or
		 * one that extends an intermediate non-generic class, has a plain Class as superclass here
		 * and fails with "Missing type parameter."
		 */
		static Type getSuperclassTypeParameter(Class<?> subclass) {
			Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // Only the first type argument is used. Canonicalizing gives Gson a type it can use
            // for generic targets such as List<User>.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
		}

		public void onBefore(Request request) {
		}

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

		public void onAfter() {
		}

	}

}
