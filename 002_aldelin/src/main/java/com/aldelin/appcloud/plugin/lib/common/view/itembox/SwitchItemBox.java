package com.aldelin.appcloud.plugin.lib.common.view.itembox;

import android.content.Context;
import android.util.AttributeSet;

import com.aldelin.appcloud.host.lib.common.widgets.ISwitchItemBox;

/**
 * 开关类表单条目（标题 + 开关），同时支持宿主的
 * {@link com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener}
 * 和 viewcontrol 的 SwitchItemBox.OnCheckedChangeListener。
 */
public class SwitchItemBox extends com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.SwitchItemBox
        implements ISwitchItemBox {

    /**
     * The host listener type is written out in full: inside this class the simple name means the
     * inherited viewcontrol interface.
     */
    private com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener mCheckedChangeListener;

    public SwitchItemBox(Context context) {
        super(context);
    }

    public SwitchItemBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(
            com.aldelin.appcloud.host.lib.common.view.widget.itembox.OnCheckedChangeListener checkedChangeListener) {
        mCheckedChangeListener = checkedChangeListener;
    }

    @Override
    protected void onSwitchChanged(boolean isChecked) {
        super.onSwitchChanged(isChecked);
        if (mCheckedChangeListener != null) {
            mCheckedChangeListener.onCheckedChanged(getExpansionView(), isChecked);
        }
    }
}
