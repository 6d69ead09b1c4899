/*
 * Sends HTTP requests through OkHttpClientManager in two ways. Static access methods post form
 * pairs synchronously and return either the response body or an error JSON string from
 * ErrorConstants. Instance execRequest methods post or get asynchronously and answer through
 * HttpExecutor.Callback, passing back the caller's tags value. Each path turns the action into a
 * URL with URLManager.getRealUrl, and map parameters become OkNameValuePair lists via
 * HttpUtils.constructParameter2. An asynchronous call with a non-empty msg posts a wait-dialog
 * event with what=1 before sending and an event with what=0 once its callback has run.
 */
package com.aldelin.appcloud.lib.common.internet;

import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.EventWaitDialog;
import com.aldelin.appcloud.lib.common.internet.component.HttpUtils;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.internet.component.OkNameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.ErrorConstants;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpExecutor {

	public final static int INVALID_TAG = -100;

	/**
	 * Created eagerly, so the null branch in getInstance normally never runs; the method is
	 * synchronized so that branch cannot build two instances.
	 */
	private static OkHttpExecutor executor = new OkHttpExecutor();

	public static synchronized OkHttpExecutor getInstance() {
		if (executor == null) {
			executor = new OkHttpExecutor();
		}
		return executor;
	}

	/**
	 * The tags value is handed back unchanged to onResultAccept or onErrorResponseAccept, so one
	 * callback can tell several requests apart.
	 */
	public void execRequest(String action, Map<String, String> datas, String msg, HttpExecutor.Callback callBack, boolean mUseGet, Object okTag, int tags) {
		List<OkNameValuePair> params = HttpUtils.constructParameter2(datas);
		execute(action, params, msg, callBack, mUseGet, tags);
	}
	
	
	
	public void execRequest(String action, Map<String, String> headers, Map<String, String> datas, String msg,
	                        HttpExecutor.Callback callBack, boolean mUseGet,
	                        Object okTag, int tags) {
		List<OkNameValuePair> params = HttpUtils.constructParameter2(datas);
		execute(action, headers, params, msg, callBack, mUseGet, tags);
	}



	/**
	 * @param msg
	 *            网络提示信息
	 */
	public void execRequest(int actionResId, Map<String, String> datas, String msg, HttpExecutor.Callback callBack, boolean mUseGet,
			Object okTag, int tags) {
		List<OkNameValuePair> params = HttpUtils.constructParameter2(datas);
		// The resource id becomes an action string through URLManager.getAction, and execute then
		// resolves that string with getRealUrl.
		execute(URLManager.getAction(actionResId), params, msg, callBack, mUseGet, tags);
	}



	public void execRequest(int actionResId, Map<String, String> headers, Map<String, String> datas, String msg,
	                        HttpExecutor.Callback callBack, boolean mUseGet,
	                        Object okTag, int tags) {
		List<OkNameValuePair> params = HttpUtils.constructParameter2(datas);
		execute(URLManager.getAction(actionResId), headers, params, msg, callBack, mUseGet, tags);
	}


	/**
	 * 访问web Service.
	 * 
	 * @param action
	 * @return web service response.
	 */
	public static String access(final String action) {
		// An empty list means the post carries no form fields.
		List<OkNameValuePair> param = new ArrayList<OkNameValuePair>();
		return access(action, param);
	}

	/**
	 * 访问web Service.
	 * 
	 * @param action
	 * @param parameters
	 * @return web service response.
	 */
	public static String access(final String action, final Map<String, String> parameters) {
		final List<OkNameValuePair> params = HttpUtils.constructParameter2(parameters);
		return access(action, params);
	}

	/**
	 * 访问web Service.(后台静默访问，不弹网络提示)
	 *
	 * @param action
	 * @param parameters
	 * @return web service response.
	 */
	public static String accessInBg(final String action, final Map<String, String> parameters) {
		final List<OkNameValuePair> params = HttpUtils.constructParameter2(parameters);
		// Uses the variant that skips the network check, so a request is attempted even while
		// offline and a failure comes back as error JSON instead of null.
		return accessNoNetTip(action, params);
	}

	public static String accessNoNetTip(final String action, final List<OkNameValuePair> query){
		return accessNoNetTip(action,(Map<String,String>)null, query);
	}

	/**
	 * Returns null only for an empty action. Otherwise it posts synchronously and maps exceptions
	 * to error JSON: ConnectException gives 100000, and any other IOException gives 100001, or
	 * 100003 when its message contains "Canceled". Anything else gives 1000000. ConnectException
	 * is a subclass of IOException, so its catch must come first or it would never be reached.
	 */
	public static String accessNoNetTip(final String action,final Map<String,String> headers, final List<OkNameValuePair> query){
		String result = null;
		if (TextUtils.isEmpty(action)) {
			return null;
		}
		// toArray fills the presized array and returns it, so its length equals query.size().
		OkNameValuePair[] mNameValuePairs = new OkNameValuePair[query.size()];
		mNameValuePairs = query.toArray(mNameValuePairs);

		String url = URLManager.getRealUrl(action);
		try {
			Response response = OkHttpClientManager.getInstance().getPostDelegate().post(url,headers,mNameValuePairs);
			result = OkHttpClientManager.parseResponse(response);

			// The string is built on every call but logged only in debug builds; pairs a=1 and b=2
			// give "?a=1&b=2", and no pairs give just "?".
			String str_ValuePairs = "?";
			if (mNameValuePairs != null) {
				for (int i = 0; i < mNameValuePairs.length; i++) {
					if (i == mNameValuePairs.length - 1) {
						str_ValuePairs += mNameValuePairs[i].getName() + "=" + mNameValuePairs[i].getValue();
					} else {
						str_ValuePairs += mNameValuePairs[i].getName() + "=" + mNameValuePairs[i].getValue() + "&";
					}
				}
			}
			
			if (Utils.isAppDebug()) {
				Logger.e("API", "Request success, url:" + url +str_ValuePairs);
			}
		} catch (ConnectException e) {
			Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
			result = ErrorConstants.getErrJson(100000);
		} catch (IOException e) {
			Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
			result = ErrorConstants.getErrJson(100001);
			String msg = e.getMessage();
			if (msg != null && msg.contains("Canceled")) {
				result = ErrorConstants.getErrJson(100003);
			}
		} catch (Exception e) {
			Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
			result = ErrorConstants.getErrJson(1000000);
		}
		return result;
	}

	/**
	 * 访问web Service.
	 * 
	 * @param action
	 * @param parameters
	 * @param hasBaseParams
	 *            whether has base parameters.
	 * @return web service response.
	 */
	public static String access(final String action, final Map<String, String> parameters, final boolean hasBaseParams) {
		// The hasBaseParams flag is passed straight to constructParameter2, which decides what the
		// list holds.
		final List<OkNameValuePair> params = HttpUtils.constructParameter2(parameters, hasBaseParams);
		return access(action, params);
	}
	

	/**
	 * 访问web Service.
	 * 
	 * @param action
	 * @param parameters
	 * @return web service response.
	 */
	public static String access(final String action, final OkNameValuePair... parameters) {
		final List<OkNameValuePair> params = new ArrayList<OkNameValuePair>();
		// A null varargs array leads to an empty parameter list rather than an exception.
		if (parameters != null) {
			for (OkNameValuePair p : parameters)
				params.add(p);
			return access(action, params);
		} else {
			return access(action, params);
		}
	}

	/**
	 * Sends a GET with no network check and no error mapping, so an IOException reaches the
	 * caller.
	 */
	public static String accessGet(String url) throws IOException {
		return OkHttpClientManager.getInstance().getGetDelegate().getAsString(url);
	}



	public static String access(final String action, final List<OkNameValuePair> query){
		return access(action,(Map<String,String>)null, query);
	}



	public static String access(final String action, final Map<String,String> headers, final List<OkNameValuePair> query) {
		String result = null;
		if (TextUtils.isEmpty(action)) {
			return null;
		}
		// When the check fails, no request is sent and result stays null, so callers receive null
		// here rather than an error JSON.
		boolean b = NetwokInnerUtil.valiteNetwork(Utils.getCurrentActivity());
		if (!b) {
			// 本地无网络链接区域
		} else {
			OkNameValuePair[] mNameValuePairs = new OkNameValuePair[query.size()];
			mNameValuePairs = query.toArray(mNameValuePairs);

			// 正式环境还是不打印log了
			String url = URLManager.getRealUrl(action);
			// Here the query string is built only in debug builds, unlike in accessNoNetTip.
			if (Utils.isAppDebug()) {
				String str_ValuePairs = "?";
				if (query != null) {
					for (int i = 0; i < query.size(); i++) {
						if (i == query.size() - 1) {
							str_ValuePairs += query.get(i).getName() + "=" + query.get(i).getValue();
						} else {
							str_ValuePairs += query.get(i).getName() + "=" + query.get(i).getValue() + "&";
						}
					}
				}
				Logger.e("API", "---api请求---" + url + str_ValuePairs);
			}
			try {
				// This call is synchronous and blocks the calling thread until the response is
				// parsed or an exception is thrown.
				Response response = OkHttpClientManager.getInstance().getPostDelegate().post(url,headers,mNameValuePairs);
				result = OkHttpClientManager.parseResponse(response);
			} catch (ConnectException e) {
				Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
				result = ErrorConstants.getErrJson(100000);
			} catch (IOException e) {
				e.printStackTrace();
				Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
				result = ErrorConstants.getErrJson(100001);
				String msg = e.getMessage();
				if (msg != null && msg.contains("Canceled")) {
					result = ErrorConstants.getErrJson(100003);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("API", "Request fail, action:" + action + " Error Msg:" + e.getMessage());
				result = ErrorConstants.getErrJson(1000000);
			}
		}
		return result;
	}

	private void execute(final String action_, final List<OkNameValuePair> params, final String msg, final HttpExecutor.Callback callBack,
				boolean mUseGet, int tags) {
		execute(action_, (Map<String,String>)null, params, msg, callBack, mUseGet, tags);
	}


	/**
	 * While offline this method does nothing: no dialog is shown and neither callback method is
	 * called.
	 */
	private void execute(final String action_, final Map<String,String> headers, final List<OkNameValuePair> params, final String msg, final HttpExecutor.Callback callBack,
						 boolean mUseGet, int tags) {
		boolean b = NetwokInnerUtil.valiteNetwork(Utils.getCurrentActivity());
		if (!b) {
			// 本地无网络链接区域
		} else {
			final String action = URLManager.getRealUrl(action_);

			String str_ValuePairs = "?";
			if (params != null) {
				for (int i = 0; i < params.size(); i++) {
					if (i == params.size() - 1) {
						str_ValuePairs += params.get(i).getName() + "=" + params.get(i).getValue();
					} else {
						str_ValuePairs += params.get(i).getName() + "=" + params.get(i).getValue() + "&";
					}
				}
			}
			if (Utils.isAppDebug()) {
				Logger.e("API", "Request success, url:" + (action + str_ValuePairs));
			}

			boolean bShowDialog = false;
			// The dialog flag is recorded so that only calls which showed a dialog post the
			// matching hide event.
			if (!NetwokInnerUtil.isEmpty(msg)) {
				bShowDialog = true;
				EventWaitDialog event = new EventWaitDialog();
				event.what = 1;
				event.msg = msg;
				EventDispatchManager.instance().postEvent(event);
			}

			// The anonymous callback can capture only effectively final locals, and bShowDialog is
			// reassigned above, hence this copy.
			final boolean bbShowDialog = bShowDialog;

			OkHttpClientManager.ResultCallback<String> mResultCallback = new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// By default the error text is the exception message. A ConnectException is
					// replaced with the 100000 entry and any other IOException with the 100001
					// entry, or with the 100003 entry when the message contains "Canceled". The
					// dialog is hidden even when callBack is null.
					String msg = e.getMessage();
					if (callBack != null) {
						if (e instanceof ConnectException) {
							msg = ErrorConstants
									.getErrMsg(100000);
						} else if (e instanceof IOException) {
							msg = ErrorConstants
									.getErrMsg(100001);
							String msg_ = e.getMessage();
							if (msg_ != null && msg_.contains("Canceled")) {
								msg = ErrorConstants
										.getErrJson(100003);
							}
						}
						callBack.onErrorResponseAccept(msg, tags);
					}
					if (bbShowDialog)
						dismissDialog();
				}

				@Override
				public void onResponse(String response) {
					// The raw response string is handed over as is; parsing is left to the
					// callback.
					if (callBack != null)
						callBack.onResultAccept(response, tags);
					if (bbShowDialog)
						dismissDialog();
				}
			};

			if (!mUseGet) {
				OkNameValuePair[] mNameValuePairs = new OkNameValuePair[params
						.size()];
				mNameValuePairs = params.toArray(mNameValuePairs);
				OkHttpClientManager.postAsyn(action, mResultCallback,headers, mNameValuePairs);
			} else {
				HttpUrl.Builder url = HttpUrl.parse(action).newBuilder();
				for (OkNameValuePair param : params) {
					url.addQueryParameter(param.getName(), param.getValue());
				}
				OkHttpClientManager.getAsyn(url.build().toString(), mResultCallback,headers);
			}
		}
	}

	/**
	 * Posts what=0, the counterpart of the what=1 event that execute posts before sending.
	 */
	private void dismissDialog() {
		EventWaitDialog event = new EventWaitDialog();
		event.what = 0;
		EventDispatchManager.instance().postEvent(event);
	}

	/**
	 * 
	 * <br>
	 * 简述：将数据参数转化为JSON格式提交WEBSERIVE <br>
	 * 详述：处理JSON数据格式
	 */
	public static String format2JSONFromParams(List<NameValuePair> parameters) {
		// Each pair becomes one key of a JSONObject; a repeated name keeps only its last value,
		// since put replaces the earlier one. A pair that throws JSONException is printed and left
		// out.
		JSONObject obj = new JSONObject();
		for (NameValuePair entry : parameters) {
			try {
				obj.put(entry.getName(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj.toString();
	}

	public static String processException(Exception e) {
		// SocketTimeoutException and UnsupportedEncodingException are both subclasses of
		// IOException, so they must be tested before the generic IOException branch. Other
		// IOExceptions return only their localized message, and any other exception gets a generic
		// prefix.
		if (e instanceof SocketTimeoutException) {
			return ("连接超时！");
		} else if (e instanceof UnsupportedEncodingException) {
			return ("HTTP请求参数类型不支持！:" + e.getLocalizedMessage());
		} else if (e instanceof IOException) {
			return (e.getLocalizedMessage());
		} else {
			return ("请求发生异常, 异常信息为:" + e.getLocalizedMessage());
		}
	}
}
