/*
 * Callback for a wheel's value change, giving the old and new values.
 */
package com.aldelin.appcloud.host.lib.common.dialog.datepicker;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
