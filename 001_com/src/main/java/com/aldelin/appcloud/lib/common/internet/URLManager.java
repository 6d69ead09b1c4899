/*
 * Turns action names, string resources and relative paths into absolute http URLs built from a
 * host and port stored by init. Relative paths are normalised and formatted with URL_FORMAT, while
 * values already starting with http pass through unchanged. init must run before any lookup, since
 * the host fields start null and properties starts empty.
 */
package com.aldelin.appcloud.lib.common.internet;

import android.content.Context;

import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.Properties;

public final class URLManager {

	public final static String URL_FORMAT = "http://%s:%s%s";
	private static Properties properties = new Properties();
	private static String RemoteHost;
	private static String RemoteHostPort;
	private static final String httpPre = "http://%s:%s/";

	/**
	 * Initialize properties.
	 */
	public static void init(Properties pp, String remoteHost, String remoteHostPort) {
		properties = pp;
		RemoteHost = remoteHost;
		RemoteHostPort = remoteHostPort;
	}

	/**
	 * Get the url from properties.
	 */
	public static final String getAction(final String name) {
		return getAction(Utils.getHostContext(), name);
	}

	/**
	 * Get the url from properties.
	 */
	public static final String getAction(final Context context, final String name) {
		// name must be a key in properties; a missing key makes get return null, and toString then
		// throws NullPointerException.
		String realName = properties.get(name).toString();
		return realName;
	}

	/**
	 * Get the real url.
	 */
	public static String getRealUrl(String action) {
		if (!Utils.validateString(action)) {
			return null;
		}
		if (!action.startsWith("http")) {
			action = action.replace("\\", "/");
			if (!action.startsWith("/")) {
				action = "/" + action;
			}
			action = String.format(URL_FORMAT, RemoteHost, RemoteHostPort, action);
		}
		return action;
	}

	public static final String getAction(final int resId) {
		return getAction(Utils.getHostContext(), resId);
	}

	/**
	 * Get the url from res/string.xml.
	 */
	public static final String getAction(final Context context, final int resId) {
		// The resource text goes through getRealUrl, so a resource may hold either a relative path
		// or a full URL.
		return getRealUrl(context.getString(resId));
	}

	public static String getRealUrl(String remoteHost, String remoteHostPort, String action) {
		// Unlike getRealUrl(String), this does no slash normalisation, so action should already
		// begin with a slash.
		return String.format(URL_FORMAT, remoteHost, remoteHostPort, action);
	}

	public static String getHttpPre() {
		return String.format(httpPre, RemoteHost, RemoteHostPort);
	}

}
