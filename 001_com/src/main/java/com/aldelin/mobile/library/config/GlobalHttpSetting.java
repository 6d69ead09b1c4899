/*
 * Resolves server endpoints and timeouts from string resources, switching on Utils.isDebug().
 * Release builds read fixed resource values. Debug builds read the host and port saved in
 * HostPortPreference and fall back to debug resource defaults when none is stored. Upgrade and
 * plugin-upgrade endpoints follow the same split, and URLs are joined from host, port and action
 * by URLManager.getRealUrl.
 */
package com.aldelin.mobile.library.config;

import android.content.Context;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.preference.HostPortPreference;

public class GlobalHttpSetting {

	/**
	 * Integer.valueOf throws NumberFormatException during class initialisation if the resource is
	 * not a plain integer, and the class then cannot be used.
	 */
	public static final int CONNECT_TIME_OUT = Integer.valueOf(Utils
			.getString(R.string.conncetion_time_out));
	public static final int SO_TIME_OUT = Integer.valueOf(Utils
			.getString(R.string.so_time_out));

	public static String rowsInPage = Utils.getString(R.string.rows_in_page);

	/**
	 * In debug the saved preference wins over resources; in release the preference is never
	 * consulted.
	 */
	public static String getRemoteHost() {
		if (Utils.isDebug()) {
			return getServerHost();
		}
		return Utils.getString(R.string.server_host);
	}

	public static String getRemoteHostPort() {
		if (Utils.isDebug()) {
			return getServerPort();
		}
		return Utils.getString(R.string.server_port);
	}

	public static String getRemoteUpgradeHost() {
		if (Utils.isDebug()) {
			return getServerUpgradeHost();
		}
		return Utils.getString(R.string.upgrade_server_host);
	}

	public static String getRemoteUpgradeHostPort() {
		if (Utils.isDebug()) {
			return getServerUpgradePort();
		}
		return Utils.getString(R.string.upgrade_server_port);
	}

	// 插件升级 入口ip
	public static String getRemotePluginUpgradeHost() {
		if (Utils.isDebug()) {
			return Utils.getString(R.string.upgrade_plugin_server_host_d);
		} else {
			return Utils.getString(R.string.upgrade_plugin_server_host);
		}
	}

	// 插件升级 入口 端口
	public static String getRemotePluginUpgradeHostPort() {
		if (Utils.isDebug()) {
			return Utils.getString(R.string.upgrade_plugin_server_port_d);
		} else {
			return Utils.getString(R.string.upgrade_plugin_server_port);
		}
	}

	public static String getPluginFrameworkUpgradeUrl(Context context) {
		String action = Utils.getHostContext().getResources()
				.getString(R.string.action_plugin_framework_update);

		// An empty action resource yields an empty string rather than a URL with no action, so
		// callers can check for empty.
		return StringUtils.isEmpty(action) ? "" : getUpgradePluginRealUrl(action);
	}

	public static String getPluginUpgradeUrl(Context context) {
		String action = Utils.getHostContext().getResources()
				.getString(R.string.action_plugin_update);

		return StringUtils.isEmpty(action) ? "" : getUpgradePluginRealUrl(action);
	}

	public static String getOssUrl(String action) {
		String ip;
		String port;
		// Host and port come from separate isDebug checks, so both are taken from the same build
		// mode's resources.
		if (Utils.isDebug()) {
			ip = Utils.getString(R.string.oss_ip_d);
		} else {
			ip = Utils.getString(R.string.oss_ip);
		}
		if (Utils.isDebug()) {
			port = Utils.getString(R.string.oss_port_d);
		} else {
			port = Utils.getString(R.string.oss_port);
		}

		return URLManager.getRealUrl(ip, port, action);
	}

	public static String getOssHeader() {
		if (Utils.isDebug()) {
			return Utils.getString(R.string.oss_head_d);
		}
		return Utils.getString(R.string.oss_head);
	}

	public static String getServerHost() {
		return getServerHost(Utils.getHostContext());
	}

	public static String getServerHost(Context context) {
		// 初始化HostPort保存类
		HostPortPreference hostPortPreference = new HostPortPreference(Utils.getHostContext());
		// Only null falls back to the debug default; an empty stored host is returned as it is.
		String serverHost = hostPortPreference.getHost();
		if (serverHost == null) {
			serverHost = Utils.getHostContext().getString(R.string.server_host_d);
		}
		return serverHost;
	}

	public static String getServerPort() {
		return getServerPort(Utils.getHostContext());
	}

	public static String getServerPort(Context context) {
		// 初始化HostPort保存类
		HostPortPreference hostPortPreference = new HostPortPreference(Utils.getHostContext());
		String severPort = hostPortPreference.getPort();
		if (severPort == null) {
			severPort = Utils.getHostContext().getString(R.string.server_port_d);
		}
		return severPort;
	}

	public static String getServerUpgradeHost() {
		// 初始化HostPort保存类
		HostPortPreference hostPortPreference = new HostPortPreference(GlobalApplication
				.getInstance().getApplicationContext());
		// Reads the same stored host key as getServerHost, so in debug the upgrade host follows a
		// saved server host; only the fallback resource differs.
		String serverHost = hostPortPreference.getHost();
		if (serverHost == null) {
			serverHost = Utils.getHostContext().getString(R.string.upgrade_server_host_d);
		}
		return serverHost;
	}

	public static String getServerUpgradePort() {
		// 初始化HostPort保存类
		HostPortPreference hostPortPreference = new HostPortPreference(Utils.getHostContext());
		String severPort = hostPortPreference.getPort();
		if (severPort == null) {
			severPort = Utils.getHostContext().getString(R.string.upgrade_server_port_d);
		}
		return severPort;
	}

	/**
	 * Plugin upgrade host and port never come from HostPortPreference; debug uses only the _d
	 * resources.
	 */
	public static String getUpgradePluginRealUrl(String action) {
		return URLManager.getRealUrl(getRemotePluginUpgradeHost(),
				getRemotePluginUpgradeHostPort(), action);
	}

}
