package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;

/**
 * 文本控件的数据：显示的文字就是提交的值。
 */
public class TextInputItem extends InputItem {

    public TextInputItem(int resourceId) {
        super(resourceId);
    }

    @Override
    public String getDisplayText() {
        return mRequestValue;
    }

    @Override
    public BehaviorType getInputType() {
        return BehaviorType.Text;
    }
}
