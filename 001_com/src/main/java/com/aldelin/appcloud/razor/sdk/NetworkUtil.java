/*
 * Sends JSON POST requests through one lazily built OkHttp client and turns replies into
 * ResponseMessage objects. Post builds a request with a JSON body, runs it synchronously, reads
 * the body as a string and maps it with Gson; any exception inside is logged and yields null. The
 * client is built on first use with 30-second connect and read timeouts, no retry on connection
 * failure, and a RazorInterceptor. parse wraps a raw string without Gson, marking whether it is a
 * JSON object.
 */
package com.aldelin.appcloud.razor.sdk;

import com.google.gson.Gson;
import com.aldelin.appcloud.library.deviceutils.DeviceLog;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkUtil {
	public static final MediaType CONTENT_TYPE = MediaType
			.parse("application/json");
	private static final String URLTAG = "NetworkUtilTag";
	private static final String TAG = "NetworkUtil";
	private static final int TIMEOUT = 30;
	private static NetworkUtil mNetworkUtil;
	private static Gson gson = new Gson();
	/**
	 * Built by getOkHttpClient on its first call and reused by every later request.
	 */
	private static OkHttpClient mOkHttpClient;

	/**
	 * 获取该对象
	 * 
	 * @return 该对应的唯一实例
	 */
	public static NetworkUtil getInstance() {
		if (mNetworkUtil == null) {
			mNetworkUtil = new NetworkUtil();
		}
		return mNetworkUtil;
	}

	/**
	 * 获取OKHTTP请求连接
	 * 
	 * @return 连接实例
	 */
	public static OkHttpClient getOkHttpClient() {
		return mOkHttpClient != null ? mOkHttpClient : (mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.addInterceptor(new RazorInterceptor()).build());
	}

	/**
	 * 结束所有未完成连接
	 */
	public static void cancelPost() {
	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param data
	 *            请求数据
	 * @return 返回数据
	 */
	public static ResponseMessage Post(final String url, final String data) {
		return Post(url, data, ResponseMessage.class);
	}

	/**
	 * 发送post请求
	 * 
	 * @param url
	 *            请求地址
	 * @param data
	 *            请求数据
	 * @param cls
	 *            结构体类型
	 * @return 结构体
	 */
	public static ResponseMessage Post(final String url, final String data,
			final Class<ResponseMessage> cls) {
		DeviceLog.d(TAG, NetworkUtil.class, "URL = " + url);
		// data must not be null, since its length is read here before the try block.
		DeviceLog.d(TAG, NetworkUtil.class, "LENGTH:" + data.length()
				+ " *Data = " + data + "*");
		String returnString;
		ResponseMessage message = null;
		try {
			OkHttpClient mOkHttpClient = getOkHttpClient();

			final Request.Builder reqBuilder = new Request.Builder();
			// 数据类型
			RequestBody requestBody = RequestBody.create(CONTENT_TYPE, data);
			reqBuilder.addHeader("Range", "bytes=");

			reqBuilder.url(url).post(requestBody);
			reqBuilder.tag(URLTAG); // 设置请求标签
			final Request request = reqBuilder.build();
			final Call mcall = mOkHttpClient.newCall(request);
			// execute blocks the calling thread until a response arrives or a timeout fires, so on
			// Android Post needs a background thread.
			final Response response = mcall.execute();
			returnString = response.body().string();
			DeviceLog.d(TAG, NetworkUtil.class, "returnString = " + returnString);

			// A body that is not valid JSON for ResponseMessage makes Gson throw, which the catch
			// below turns into a null result.
			message = gson.fromJson(returnString, cls);

		} catch (final Exception e) {
			DeviceLog.e(TAG, e);
		}
		return message;
	}

	/**
	 * 校验是否为JSON
	 * 
	 * @param strForValidating
	 * @return 返回结果
	 */
	private static boolean isJson(String strForValidating) {
		// Gives true only when the whole string parses as a JSON object; an array such as [1]
		// gives false.
		boolean result = false;
		try {
			new JSONObject(strForValidating);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 拼装成系统统一结构
	 * 
	 * @param str
	 *            请求返回的字符串
	 * @return 对象
	 */
	public static ResponseMessage parse(String str) {
		ResponseMessage msg = null;
		// Null input returns null rather than an empty message.
		if (str == null) {
			msg = null;
		} else {
			try {
				msg = new ResponseMessage();
				// Example: {"a":1} gives code 0, while plain text ok gives code 1; data holds the
				// raw string in both cases.
				Integer isjson = isJson(str) ? 0 : 1;
				msg.setCode(isjson);
				msg.setData(str);
			} catch (Exception e) {
				DeviceLog.e(TAG, e);
				msg = null;
			}
		}
		return msg;
	}

	/**
	 * 私有构造函数
	 */
	private NetworkUtil() {
	}
}
