/*
 * Adds a repository entry that must pass a login to the training and exam service before the
 * inherited click handling runs. onClick builds a request carrying the current user's name, checks
 * the network and posts the request. It forwards the original tap arguments to the superclass only
 * when the reply reports success.
 */
package com.aldelin.ecommunity.plugin.home.module.trainexam;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.utils.Utils;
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
 * 知识库模块
 * 
 * 
 */
public class RepositoryModule extends PluginActivityModule {

	public RepositoryModule(Context context) {
		super(context);

		setModuleImgRes(R.drawable.home_repository);
		setModuleNameRes(R.string.home_module_repository);
		setPluginPkName(PluginList.TrainExamPlugin.pkName);
		setInnerPage(PluginList.TrainExamPlugin.trainActivity);
	}

	/**
	 * Guards against overlapping requests: false from the moment a tap is accepted until the
	 * request fails, succeeds or is skipped for lack of network.
	 */
	private boolean unClick = true;

	@Override
	public void onClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (unClick) {
			unClick = false;
			String url = "";
			HashMap<String, String> mapParams = new HashMap<String, String>();
			// Read before the network check, so the current user is looked up even when no request
			// is sent.
			mapParams.put("userName",
					DataCache.LoginUser.getCurrentUser().getUserName());
			if (Utils.isDebug()) {
				url = mContext.getString(R.string.home_setting_trainexam_login_url);
			} else {
				url = mContext.getString(R.string.home_setting_trainexam_login_url);
			}
			if (NetworkUtil.isAvailable(ActivityManager.getInstance()
					.foregroundActivity(), true)) {
				OkHttpExecutor.getInstance().execRequest(url,
						GatewayUtils.ignoreGatewayParams(), mapParams, null,
						new HttpExecutor.Callback() {

							@Override
							public void onResultAccept(String response,
									int requestCode) {
								unClick = true;
								try {
									// Only the text true under result counts as success. For
									// example, "false" or "1" shows the failure toast, and a
									// missing key throws into the catch.
									if (new JSONObject(response)
											.getString("result").equals("true")) {
										RepositoryModule.super.onClick(parent,
												view, position, id);
									} else {
										PluginToastUtils.showShortToastSafe("培训考试模块登录失败，请重新登录！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									PluginToastUtils.showShortToastSafe("培训考试模块登录失败，请重新登录！");
								}

							}

							@Override
							public void onErrorResponseAccept(String response,
									int requestCode) {
								unClick = true;
								PluginToastUtils.showShortToastSafe("培训考试模块登录失败，请重新登录！");
							}
						}, false, this, 0);
			} else {
				// Reset here because no callback will arrive to do it.
				unClick = true;
			}
		}
	}

}
