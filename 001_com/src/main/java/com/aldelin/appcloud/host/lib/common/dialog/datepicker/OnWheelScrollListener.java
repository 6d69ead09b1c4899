/*
 * Callbacks for when a wheel starts and stops scrolling.
 */
package com.aldelin.appcloud.host.lib.common.dialog.datepicker;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
