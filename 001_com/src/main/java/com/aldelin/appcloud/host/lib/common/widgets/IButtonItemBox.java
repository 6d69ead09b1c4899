/*
 * Item box that also accepts a click listener.
 */
package com.aldelin.appcloud.host.lib.common.widgets;

import android.view.View;

import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;

public interface IButtonItemBox extends IItemBox{
    void setOnClickListener(View.OnClickListener onClickListener);
}
