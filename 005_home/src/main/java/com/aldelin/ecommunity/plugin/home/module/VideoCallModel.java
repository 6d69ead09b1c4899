/*
 * Video call tile that targets the video call page of the guard plugin. A tap does not launch it
 * directly: it first shows a popup of video types, then launches the page with the picked type
 * attached.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.logger.AldelinLog;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.data.PluginList;
import com.aldelin.ecommunity.plugin.home.views.VideoTypePop;

public class VideoCallModel extends PluginActivityModule {
	public VideoCallModel(Context context) {
		super(context);
		this.setModuleImgRes(R.drawable.home_video_call);
		this.setModuleNameRes(R.string.home_video_call);

		this.setPluginPkName(PluginList.GuardPlugin.pkName);
		this.setInnerPage(PluginList.GuardPlugin.innerPage_video_call);

	}

	/**
	 * The popup is anchored to the title view when a view holder exists; otherwise it receives
	 * null.
	 */
	@Override
	protected void goToActivity() {
		new VideoTypePop(mContext) {

			@Override
			protected void onAnyItemClick(int position, String item) {
				// Any failure while creating or starting the intent is logged with the package and
				// page, and is not rethrown.
				try {
					Intent i;
					i = RePlugin.createIntent(VideoCallModel.this.getPluginPkName(), VideoCallModel.this.getInnerPage());
					// The text of the chosen popup item reaches the plugin page as the "category"
					// extra.
					i.putExtra("category", item);
					RePlugin.startActivity(VideoCallModel.this.mContext, i);
				}catch (Exception e)
				{
					Logger.Log(e);
					AldelinLog.e("PluginActivityModule:" +   VideoCallModel.this.pluginPkName + ":" +VideoCallModel.this.getInnerPage() + ":启动失败");
				}
			}
		}.show(viewHolder == null ? null : viewHolder.titleTv);
	}
}
