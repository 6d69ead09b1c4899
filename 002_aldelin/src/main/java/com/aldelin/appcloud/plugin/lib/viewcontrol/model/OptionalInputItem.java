package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorOptional;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;

/**
 * 单选控件的数据：一组选项（显示文字与提交值一一对应）和当前选中的一项。
 */
public class OptionalInputItem extends InputItem {

    private String[] mSelectTexts = new String[0];
    private String[] mSelectValues = new String[0];
    private int mSelectedIndex = -1;
    private BehaviorOptional.OnOptionClickListener mOnOptionClickListener;

    public OptionalInputItem(int resourceId) {
        super(resourceId);
    }

    /**
     * 设置选项
     *
     * @param displayTexts 显示文字
     * @param values       对应的提交值，null 时以显示文字为提交值
     */
    public void setOptions(String[] displayTexts, String[] values) {
        mSelectTexts = displayTexts == null ? new String[0] : displayTexts;
        mSelectValues = values == null ? mSelectTexts : values;
        if (mSelectValues.length != mSelectTexts.length) {
            throw new IllegalArgumentException("选项的显示文字与提交值数量不一致");
        }
        mSelectedIndex = indexOfValue(mRequestValue);
        refreshView();
    }

    public String[] getSelectTexts() {
        return mSelectTexts;
    }

    public String[] getSelectValues() {
        return mSelectValues;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * 选中第 index 项，提交值随之改变；超出范围时清除选择
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mSelectTexts.length) {
            mSelectedIndex = index;
            mRequestValue = mSelectValues[index];
        } else {
            mSelectedIndex = -1;
            mRequestValue = null;
        }
        refreshView();
    }

    /**
     * 按提交值选中对应的选项（没有对应选项时不选中）
     */
    @Override
    public void setRequestValue(String requestValue) {
        mSelectedIndex = indexOfValue(requestValue);
        super.setRequestValue(requestValue);
    }

    /**
     * 绑定到控件前调用：按当前提交值确定选中项（选项可能在设置值之后才给出）
     */
    public void onStart() {
        mSelectedIndex = indexOfValue(mRequestValue);
    }

    private int indexOfValue(String value) {
        if (value != null) {
            for (int i = 0; i < mSelectValues.length; i++) {
                if (value.equals(mSelectValues[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public String getDisplayText() {
        return mSelectedIndex >= 0 ? mSelectTexts[mSelectedIndex] : "";
    }

    public BehaviorOptional.OnOptionClickListener getOnOptionClickListener() {
        return mOnOptionClickListener;
    }

    public void setOnOptionClickListener(BehaviorOptional.OnOptionClickListener onOptionClickListener) {
        mOnOptionClickListener = onOptionClickListener;
    }

    @Override
    public BehaviorType getInputType() {
        return BehaviorType.Optional;
    }
}
