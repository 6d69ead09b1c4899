/*
 * A module whose click opens an activity inside its plugin. onClick runs the inherited install
 * check and then a global click throttle; if isLoaded is set, goToActivity launches innerPage
 * inside pluginPkName through RePlugin, passing extraInfo as extras. The setters return this, so a
 * module can be configured in one chained call.
 */
package com.aldelin.appcloud.plugin.lib.common.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.logger.AldelinLog;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;

/**
 * 模块配置文件对应跳转到的activity页面
 */
public abstract class PluginActivityModule extends FunctionModule {
	/**
	 * 模块插件内部界面activity类名
	 */
	protected String innerPage;

	/**
	 * 模块,附加消息
	 */
	protected Bundle extraInfo;

	/**
	 * Static, so all instances share it: a click on any module is ignored within 1200 ms of the
	 * last accepted click on any other. Example: a click accepted at t=1000 means a click at
	 * t=2100 is dropped, and one at t=2201 is accepted.
	 */
	static volatile long lastUpAction = 0;
	final static long ClickInterval = 1200;

	public PluginActivityModule(Context mContext) {
		super(mContext);
	}


	@Override
	public void onClick(AdapterView<?> parent, View v, int position, long id) {
		checkAndInstall(pluginPkName, parent, position);
		Logger.d("===by kw:PluginActivityModule:ClickInterval="+(System.currentTimeMillis() - lastUpAction));
		// The install check above has already run, so its toasts and the isLoaded update happen
		// even when the throttle drops the click.
		if (System.currentTimeMillis() - lastUpAction > ClickInterval) {
			lastUpAction = System.currentTimeMillis();
			if (isLoaded) {
				goToActivity();
			}
		}
	}

	/**
	 * 点击时检查模块，已加载则跳转，否则显示进度条
	 */
	public void onClick(ProgressBar progress_center, int position) {
		checkAndInstall(pluginPkName, progress_center, position);
		Logger.d("===by kw:PluginActivityModule:ClickInterval="+(System.currentTimeMillis() - lastUpAction));
		if (System.currentTimeMillis() - lastUpAction > ClickInterval) {
			lastUpAction = System.currentTimeMillis();
			if (isLoaded) {
				goToActivity();
			} else if (progress_center != null){
				progress_center.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void goToActivity() {
		// The checks run in order: an empty package is only logged, a plugin that is not installed
		// gets a retry toast, and only an installed plugin goes on to the launch.
		if (StringUtils.isEmpty(pluginPkName)) {
			AldelinLog.e("PluginActivityModule:pluginPkName is null");
		} else if (!RePlugin.isPluginInstalled(pluginPkName)) {
			ToastUtils.showShortToast("插件正在更新，请稍候重试...");
		} else {
			if (StringUtils.isEmpty(innerPage)) {
				ToastUtils.showShortToast("PluginActivityModule:" + pluginPkName + ":没有注册Launch activity");
			} else {
				// 以下代码是Intent独立可使用的示例
				Intent mIntent = new Intent();
				if (extraInfo != null) {
					mIntent.putExtras(extraInfo);
				}
				mIntent.setPackage(pluginPkName);// 有这句话后，即使别的App也有同名的className，也可以正常拉起
				mIntent.setClassName(pluginPkName, innerPage);
			}
			try {
				// Any Throwable from building or starting the plugin intent is caught, logged and
				// shown as a toast, so a failed launch does not leave the click handler by an
				// exception.
				Intent mIntent = RePlugin.createIntent(pluginPkName, innerPage);
				if (extraInfo != null) {
					mIntent.putExtras(extraInfo);
				}
				RePlugin.startActivity(mContext, mIntent);
			} catch (Throwable e) {
				AldelinLog.e("PluginActivityModule:" + pluginPkName + ":" + innerPage + ":启动失败");
				ToastUtils.showShortToast("PluginActivityModule:" + pluginPkName + ":" + innerPage + ":启动失败");
				e.printStackTrace();
			}
		}
	}

	public String getPluginPkName() {
		return pluginPkName;
	}

	/**
	 * Returns this so that the package, the inner page and the extras can be set in one chained
	 * call.
	 */
	public PluginActivityModule setPluginPkName(String pluginPkName) {
		this.pluginPkName = pluginPkName;
		return this;
	}

	public String getInnerPage() {
		return innerPage;
	}

	public PluginActivityModule setInnerPage(String innerPage) {
		this.innerPage = innerPage;
		return this;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public PluginActivityModule setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}
}
