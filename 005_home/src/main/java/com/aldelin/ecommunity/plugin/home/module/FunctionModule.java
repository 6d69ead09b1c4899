/*
 * Base type for a home grid tile. Subclasses set title, icon and top-image resource ids in their
 * constructors and implement onClick. getView inflates or recycles an item view, caches its child
 * views in a ViewHolder stored as the view's tag, and fills them through putDataOnView. refresh
 * posts an Event4RefreshModule through EventDispatchManager, and setEventPluginStatus turns plugin
 * status events into toasts.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.eventbus.EventPluginStatus;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.entity.eventbus.Event4RefreshModule;

public abstract class FunctionModule {
	protected Context mContext;
	private Integer moduleNameRes;
	private Integer moduleImgRes;
	/**
	 * Unread count kept as text; getView shows it only on MessionNoticeModel tiles and hides it
	 * when it is null, empty or "0".
	 */
	public String unReadnum;
	// 插件包名
	public String pluginPkName;
	private Integer titleColor;
	private Integer moduleTopRes;

	/**
	 * Child views looked up once per inflated item and kept in the view's tag; any may be null if
	 * the layout lacks that id, and putDataOnView null-checks each one it touches.
	 */
	public class ViewHolder {
		TextView titleTv;
		private TextView tv_unreadCount;
		private ImageView imageView;
		private View txt_num;
		View redPoint;
	}

	public FunctionModule(Context context) {
		this.mContext = context;
	}

	/**
	 * Leaves mContext null; initView and the image lookup in putDataOnView read mContext, so it
	 * must be set before getView runs.
	 */
	public FunctionModule() {

	}

	public void setModuleTopRes(Integer moduleTopRes) {
		this.moduleTopRes = moduleTopRes;
	}
	public Integer getModuleTopRes() {
		return moduleTopRes;
	}
	protected void refresh(){
		EventDispatchManager.instance().postEvent(new Event4RefreshModule());
	}

	/**
	 * Holder of the view most recently bound by getView; each call overwrites it, so it is not
	 * tied to one particular view.
	 */
	protected ViewHolder viewHolder;

	/**
	 * 操作按键的去向
	 *
	 * @param view
	 *            当前点击的View
	 */
	public abstract void onClick(AdapterView<?> parent, View view,
			int position, long id);

	protected void goToActivity() {

	}

	public View getView(View convertView, int layoutId) {
		viewHolder = null;
		// A convertView without a tag is treated like no view and a new one is inflated, so only
		// views built and tagged here are reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = initView(layoutId);
			viewHolder = new ViewHolder();
			viewHolder.titleTv = (TextView) convertView
					.findViewById(R.id.textview);
			viewHolder.tv_unreadCount = (TextView) convertView
					.findViewById(R.id.tv_unreadCount);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			viewHolder.txt_num = convertView.findViewById(R.id.txt_notification);
			viewHolder.redPoint = convertView.findViewById(R.id.red_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		putDataOnView(viewHolder);
		// Badge example: a MessionNoticeModel with unReadnum "5" shows "5"; with "0", empty or
		// null, or in any other subclass, the badge is set INVISIBLE and keeps its space.
		if (this.getClass().getSimpleName().contains("MessionNoticeModel")
				&& !TextUtils.isEmpty(unReadnum) && !"0".equals(unReadnum)) {
			viewHolder.tv_unreadCount.setVisibility(View.VISIBLE);
			viewHolder.tv_unreadCount.setText(unReadnum);
		} else {
			if(viewHolder.tv_unreadCount!=null)
				viewHolder.tv_unreadCount.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	protected void putDataOnView(ViewHolder viewHolder) {
		// Both badges are hidden on every bind, so a recycled view does not keep what the tile it
		// showed before left visible.
		if (viewHolder.txt_num != null) {
			viewHolder.txt_num.setVisibility(View.INVISIBLE);
		}
		if (viewHolder.redPoint != null) {
			viewHolder.redPoint.setVisibility(View.INVISIBLE);
		}
		if (viewHolder.titleTv != null && getModuleNameRes() != null) {
			viewHolder.titleTv.setText(getModuleNameRes());
		} else {
			Logger.d(getClass().getName() + ":titleTv is null");
		}
		// Only the sign of titleColor is used: a positive value sets Color.BLACK, while null, zero
		// or negative leaves the current text colour.
		if (viewHolder.titleTv != null && getTitleColor() != null && getTitleColor() > 0) {
			viewHolder.titleTv.setTextColor(Color.BLACK);
		}
		if (viewHolder.imageView != null && getModuleImgRes() != null) {
			viewHolder.imageView.setImageDrawable(mContext.getResources()
					.getDrawable(getModuleImgRes()));
		}
	}

	@SuppressLint("InflateParams")
	protected View initView(int layoutId) {
		View convertView = null;
		// Any id other than -1 is inflated as given, and -1 selects home_gridview_item; inflating
		// with a null root drops the root's layout params.
		if (layoutId!=-1) {
			convertView = LayoutInflater.from(mContext).inflate(layoutId, null);
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_gridview_item, null);
		}
		return convertView;

	}

	/**
	 * @return the moduleNameRes
	 */
	public Integer getModuleNameRes() {
		return moduleNameRes;
	}

	/**
	 * @param moduleNameRes
	 *            the moduleNameRes to set
	 */
	public void setModuleNameRes(Integer moduleNameRes) {
		this.moduleNameRes = moduleNameRes;
	}

	/**
	 * @return the moduleImgRes
	 */
	private Integer getModuleImgRes() {
		return moduleImgRes;
	}

	/**
	 * @param moduleImgRes
	 *            the moduleImgRes to set
	 */
	public void setModuleImgRes(Integer moduleImgRes) {
		this.moduleImgRes = moduleImgRes;
	}

	/**
	 * 方法说明: 接收EventBus事件的回调,由子类重写,参数为接收到的事件
	 *
	 */
	public void eventBusCallBack(IAldelinEvent event) {
	}

	public void setEventPluginStatus(EventPluginStatus eventPluginStatus) {
		showTips(eventPluginStatus);
	}

	/**
	 * A null event is ignored. Status 1 shows a fixed toast, 2 shows pluginName followed by a
	 * fixed suffix, and 3 shows event.message or a fixed default, but only when hasPlugin is
	 * false; other values show nothing.
	 */
	private void showTips(EventPluginStatus event) {
		if (event != null) {
			if (1 == event.status) {
				PluginToastUtils.showShortToast("模块开始更新");
			} else if (3 == event.status) {

				if (!hasPlugin(event.pkgName)) {
					PluginToastUtils
							.showShortToast(TextUtils.isEmpty(event.message) ? "模块更新失败"
									: event.message);
				}
			} else if (2 == event.status) {

				PluginToastUtils.showShortToast(event.pluginName + "模块更新成功");
			}

		}

	}

	/**
	 * A null or empty package name counts as absent without asking RePlugin.
	 */
	private boolean hasPlugin(String pkgName) {
		return !TextUtils.isEmpty(pkgName)
				&& RePlugin.isPluginInstalled(pkgName);
	}

	/**
	 * @return the titleColor
	 */
	private Integer getTitleColor() {
		return titleColor;
	}

	/**
	 * @param titleColor the titleColor to set
	 */
	public void setTitleColor(Integer titleColor) {
		this.titleColor = titleColor;
	}
}
