/*
 * Item box with a switch whose checked state can be read, set and observed through an
 * OnCheckedChangeListener.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener;

public interface ISwitchItemBox extends IItemBox{
    boolean getSwitchState();

    void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener);

    void setSwitchState(boolean isChecked);
}
