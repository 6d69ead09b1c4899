package com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwitchItemBox 中的开关按钮，即宿主的
 * {@link com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton}（同一个控件，
 * 两种监听接口都能收到它）。
 */
public class CheckSwitchButton extends com.aldelin.appcloud.host.lib.common.view.widget.itembox.CheckSwitchButton {

    public CheckSwitchButton(Context context) {
        super(context);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
