/*
 * Adds a video surveillance entry that logs the current user into the video service before the
 * surveillance page of the live plugin is opened. onClick filters repeat taps and requires a
 * network connection. doLogin posts the user name to the login address. On success it saves the
 * reply's token and user id as extra info and forwards the tap to the inherited onClick; any
 * failure ends in a toast.
 */
package com.aldelin.ecommunity.plugin.home.module.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.module.PluginActivityModule;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.GatewayUtils;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频监控
 * 
 */
public class VideoSurveillanceModule extends PluginActivityModule {
	public VideoSurveillanceModule(Context context) {
		super(context);
		setModuleNameRes(R.string.home_video_surveillance);
		setModuleImgRes(R.drawable.home_video_monitoring);
		setPluginPkName(PluginList.LivePlugin.pkName);
		setInnerPage(PluginList.LivePlugin.innerPage_VideoSurveillanceAtivity);
	}

	/**
	 * Shared by onClick and both callbacks. It is cleared when a tap starts a login and set again
	 * whatever the outcome, so taps during a pending request do nothing.
	 */
	private boolean unClick = true;

	@Override
	public void onClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (unClick) {
			unClick = false;
			if (NetworkUtil.isAvailable(ActivityManager.getInstance()
					.foregroundActivity(), true)) {
				doLogin(parent, view, position, id);
			} else {
				// Restored at once because no request, and so no callback, follows.
				unClick = true;
			}
		}
	}

	private void doLogin(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		String url = mContext.getString(R.string.home_setting_video_login_url);
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("username",
				DataCache.LoginUser.getCurrentUser().getUserName());
		OkHttpExecutor.getInstance().execRequest(url,
				GatewayUtils.ignoreGatewayParams(), mapParams, null,
				new HttpExecutor.Callback() {
					@Override
					public void onResultAccept(String response, int requestCode) {
						// Reset before parsing, so a malformed reply, which throws, still leaves
						// the entry clickable.
						unClick = true;
						try {
							JSONObject json = new JSONObject(response);
							boolean success = json.getBoolean("success");
							if (success) {
								String token = json.getString("token");
								// A reply with no user object, or no id inside it, throws
								// JSONException and shows the failure toast.
								JSONObject user = json.getJSONObject("user");
								String userId = user.getString("id");
								Bundle bundle = new Bundle();
								bundle.putString("token", token);
								bundle.putString("userId", userId);
								setExtraInfo(bundle);
								VideoSurveillanceModule.super.onClick(parent,
										view, position, id);
							} else {
								// If msg itself is missing, getString throws and the generic
								// failure toast is shown instead.
								PluginToastUtils.showShortToastSafe(json
										.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							PluginToastUtils.showShortToastSafe("视频监控登录失败，请重新登录！");
						}
					}

					@Override
					public void onErrorResponseAccept(String response,
							int requestCode) {
						unClick = true;
						PluginToastUtils.showShortToastSafe("视频监控登录失败，请重新登录！",
								false);
					}
				}, false, this, 0);
	}
}
