/*
 * Turns string maps into ordered lists or arrays of name/value pairs for requests, and renders
 * pair lists as URL query strings. The map builders start with a fixed tqmobile=true pair, which
 * the two-argument builder can leave out. They then walk the map in its own iteration order,
 * splitting any value that contains "||" into several pairs under the same key. The query
 * formatter URL-encodes every name and value, and RequestParams collects pairs by hand in call
 * order.
 */
package com.aldelin.appcloud.lib.common.internet.component;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Response;

public class HttpUtils {

	/**
	 * A null map gives a list holding just the tqmobile pair; a null value is kept as a pair with
	 * a null value and is never split.
	 */
	public static List<NameValuePair> constructParameter(Map<String, String> p) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("tqmobile", "true"));// hidden Param
		if (null != p) {
			Iterator<Entry<String, String>> it = p.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String value = entry.getValue();
				if (value != null && value.contains("||")) {
					// Example: key "id" with value "3||7" adds (id,3) and then (id,7), in that
					// order.
					param.addAll(constructSampleParameter(entry.getKey(), value));
				} else {
					param.add(new NameValuePair(entry.getKey(), value));
				}
			}
		}
		return param;
	}

	public static List<OkNameValuePair> constructParameter2(Map<String, String> p) {

		List<OkNameValuePair> param = new ArrayList<OkNameValuePair>();
		param.add(new OkNameValuePair("tqmobile", "true"));// hidden Param
		if (null != p) {
			Iterator<Entry<String, String>> it = p.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String value = entry.getValue();
				if (value != null && value.contains("||")) {
					param.addAll(constructSampleParameter2(entry.getKey(), value));
				} else {
					param.add(new OkNameValuePair(entry.getKey(), value));
				}
			}
		}
		return param;
	}

	/**
	 * Acts like the one-argument form when isShouldHiddenParam is true; false leaves only the
	 * map's pairs, so a null map then gives an empty list.
	 */
	public static List<OkNameValuePair> constructParameter2(Map<String, String> p,
															boolean isShouldHiddenParam) {

		List<OkNameValuePair> param = new ArrayList<OkNameValuePair>();
		if (isShouldHiddenParam) {
			param.add(new OkNameValuePair("tqmobile", "true"));// hidden Param
		}
		if (null != p) {
			Iterator<Entry<String, String>> it = p.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				String value = entry.getValue();
				if (value != null && value.contains("||")) {
					param.addAll(constructSampleParameter2(entry.getKey(), value));
				} else {
					param.add(new OkNameValuePair(entry.getKey(), value));
				}
			}
		}
		return param;
	}

	public static OkNameValuePair[] constructParameter3(Map<String, String> p) {
		List<OkNameValuePair> params = constructParameter2(p);
		// Passing a presized array lets toArray fill it in place, in the same order as the list.
		OkNameValuePair[] array = new OkNameValuePair[params.size()];
		array = params.toArray(array);
		return array;
	}

	private static List<NameValuePair> constructSampleParameter(String key, String values) {

		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// String.split drops trailing empty pieces but keeps inner and leading ones: "a||" gives
		// only "a", "||a" gives "" then "a", and "a||||b" gives "a", "", "b".
		String[] vals = values.split("\\|\\|");
		for (String value :
				vals) {
			param.add(new NameValuePair(key, value));
		}
		return param;
	}

	private static List<OkNameValuePair> constructSampleParameter2(String key, String values) {

		List<OkNameValuePair> param = new ArrayList<OkNameValuePair>();
		String[] vals = values.split("\\|\\|");
		for (String value :
				vals) {
			param.add(new OkNameValuePair(key, value));
		}
		return param;
	}


	/**
	 * Reads the whole body into one string; any failure, a missing body included, is printed and
	 * turned into a null return, so callers must check for null.
	 */
	public static String getResponseBodyAsString(Response response) {
		String result = null;
		try {
			result = response.body().string();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return result;
	}

	/**
	 * Joins pairs as "?k1=v1&k2=v2" with each name and value URL-encoded as UTF-8; an empty list
	 * gives "".
	 */
	public static String formatParamsForGetMethod(List<NameValuePair> paramsList) {

		StringBuilder result = null;
		for (NameValuePair nvp : paramsList) {
			if (result == null) {
				result = new StringBuilder();
				result.append("?");
			} else {
				result.append("&");
			}
			result.append(encodeParam(nvp.getName())).append("=").append(encodeParam(nvp.getValue()));
		}

		return result == null ? "" : result.toString();
	}

	/**
	 * String.valueOf turns null into the text "null" before encoding, and URLEncoder writes spaces
	 * as "+", so the pair ("a b", null) renders as "a+b=null".
	 */
	private static String encodeParam(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}


	/**
	 * The result always begins with "?tqmobile=true" because constructParameter adds that pair
	 * first, so an empty or null map still gives a non-empty string.
	 */
	public static String formatParamsForGetMethod(Map<String, String> paramsMap) {

		List<NameValuePair> params = constructParameter(paramsMap);
		return formatParamsForGetMethod(params);
	}


	/**
	 * Mutable collector that keeps pairs in the order they are added, duplicates included.
	 */
	public static class RequestParams {

		List<NameValuePair> mParams = new ArrayList<NameValuePair>();

		public RequestParams() {
		}

		public void reset() {
			mParams.clear();
		}

		public void add(String key, String val) {
			mParams.add(new NameValuePair(key, val));
		}

		/**
		 * Returns the internal list itself, so changes the caller makes show up here, and a later
		 * reset empties the list the caller holds.
		 */
		public List<NameValuePair> get() {
			return mParams;
		}
	}
}
