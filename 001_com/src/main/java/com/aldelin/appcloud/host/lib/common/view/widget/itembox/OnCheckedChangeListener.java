/*
 * Callback that reports a CheckSwitchButton's new checked state.
 */
package com.aldelin.appcloud.host.lib.common.view.widget.itembox;

public interface OnCheckedChangeListener {
    void onCheckedChanged(CheckSwitchButton checkSwitchButton, boolean isChecked);
}
