/*
 * Builds the training-and-exam folder, whose child entries come from the TrainExamModuleList list
 * in the bundled module configuration. Opening the folder is gated by a login. onClick posts the
 * current user's name to the training and exam login address and passes the tap to the inherited
 * folder handling only when the reply's result is the text true. A shared unClick flag keeps a
 * second tap from starting another request while one is pending.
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
import com.aldelin.ecommunity.plugin.home.module.FolderModule4Cach;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.GatewayUtils;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训考试模块
 * 
 */
public class TrainExamModule extends FolderModule4Cach {

	public TrainExamModule(Context context) {
		super(context);

		setModuleImgRes(R.drawable.home_module_train_exam);
		setModuleNameRes(R.string.home_module_train_exam);
	}

	@Override
	protected List<FunctionModule> getFunctionModules() {
		return super.getFunctionModules();
	}

	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {
		ModuleControllerCore controller = new ModuleControllerCore(mContext,
				R.raw.module_config);
		// Returned as null when reading the configuration throws, since the exception is only
		// printed.
		List<FunctionModule> list = null;
		try {
			list = controller.readModuleList("TrainExamModuleList");

		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Set false when a tap is accepted and back to true in every callback and on the no-network
	 * path.
	 */
	private boolean unClick = true;

	@Override
	public void onClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (unClick) {
			unClick = false;
			String url = "";
			HashMap<String, String> mapParams = new HashMap<String, String>();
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
									// Any reply whose result text is not exactly true, or that has
									// no result key, ends with the same failure toast.
									if (new JSONObject(response)
											.getString("result").equals("true")) {
										TrainExamModule.super.onClick(parent,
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
								// Errors reset the flag too, so the user can tap again after the
								// toast.
								unClick = true;
								PluginToastUtils.showShortToastSafe("培训考试模块登录失败，请重新登录！");
							}
						}, false, this, 0);
			} else {
				// Without a network nothing is posted and no callback runs, so the flag is
				// restored directly.
				unClick = true;
			}
		}
	}
}
