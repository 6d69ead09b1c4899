package com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Customises a pull-to-refresh header or footer: its font, icon, and the labels shown while
 * pulling, refreshing and releasing.
 */
public interface ILoadingLayout {

	/**
	 * 设置文本字体实例
	 * @param typeface
	 * @see android.graphics.Typeface
	 */
	void setTextTypeface(Typeface typeface);

	/**
	 * 设置刷新的图标
	 * @param imageDrawable
	 * @see android.graphics.drawable.Drawable
	 */
	void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置下拉刷新时的文本文字
	 * @param pullLabel
	 * @see CharSequence
	 */
	void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新过程中的提示文本文字
	 * @param refreshingLabel
	 * @see CharSequence
	 */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置松开刷新时的指示文本文字
	 * @param releaseLabel
	 * @see CharSequence
	 */
	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 显示上次刷新时间
	 * @param label
	 * @see CharSequence
	 */
	void setLastUpdatedLabel(CharSequence label);

}
