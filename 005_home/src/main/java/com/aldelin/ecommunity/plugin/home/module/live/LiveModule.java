/*
 * Groups the live-video entries into a folder. The constructor sets only the folder's icon and
 * name. getFunctionModulesFromConfig supplies the child entries by reading the Live_modules list
 * from the bundled module configuration.
 */
package com.aldelin.ecommunity.plugin.home.module.live;

import android.content.Context;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.module.FolderModule4Cach;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;

import java.util.List;

/**
 * 视频模块
 * 
 */
public class LiveModule extends FolderModule4Cach {

	@Override
	protected List<FunctionModule> getFunctionModulesFromConfig() {

		ModuleControllerCore controller = new ModuleControllerCore(mContext,
				R.raw.module_config);
		// Stays null if reading throws, because the exception is only printed, so callers get null
		// rather than an empty list.
		List<FunctionModule> list = null;
		try {
			list = controller.readModuleList("Live_modules");

		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;
	}

	public LiveModule(Context context) {
		super(context);

		setModuleImgRes(R.drawable.home_honve_video);
		setModuleNameRes(R.string.home_mobile_video);

	}

}
