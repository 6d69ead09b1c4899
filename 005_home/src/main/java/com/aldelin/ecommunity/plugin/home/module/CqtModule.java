/*
 * Home tile that sets no plugin target. Its click builds a custom-scheme link that wraps a fixed
 * web address and hands it to whichever installed app can handle that scheme, with a toast when
 * none can.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.ecommunity.plugin.home.R;

import java.net.URLEncoder;

public class CqtModule extends PluginActivityModule {

	public CqtModule(Context context) {
		super(context);
		setModuleImgRes(R.drawable.home_module_collector);
		setModuleNameRes(R.string.home_cqt_module);
	}

	@Override
	public void onClick(AdapterView<?> parent, View view, int position, long id) {
		String url = "http://pc.portal.example/dd";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		try {
			// 通过钉钉客户端打开该页面
			String url1 = "dingtalk://dingtalkclient/page/link?url=" + URLEncoder.encode(url, "GBK");
			Uri data = Uri.parse(url1);
			intent.setData(data);
			// resolveActivity returns null when no installed app handles the link, so the toast is
			// shown instead of startActivity failing with ActivityNotFoundException.
			if (intent.resolveActivity(mContext.getPackageManager()) != null) {
				mContext.startActivity(intent);
			} else {
				ToastUtils.showShortToast("应用未安装");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
