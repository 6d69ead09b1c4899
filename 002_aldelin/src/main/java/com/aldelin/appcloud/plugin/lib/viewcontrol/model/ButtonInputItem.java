package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import android.view.View;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;

/**
 * 按钮控件的数据：点击时交给 {@link #getOnClickListener()}（被点的控件的 tag 是本数据），
 * 显示的文字可与提交的值不同（例如显示日期文字、提交日期值），未设置显示文字时显示提交的值。
 */
public class ButtonInputItem extends InputItem {

    private View.OnClickListener mOnClickListener;
    private String mDisplayText;

    public ButtonInputItem(int resourceId) {
        super(resourceId);
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 同时设置显示文字与提交的值
     */
    public void setValue(String displayText, String requestValue) {
        mDisplayText = displayText;
        mRequestValue = requestValue;
        refreshView();
    }

    /**
     * 绑定到控件前调用：没有单独的显示文字时以提交的值作显示文字
     */
    public void onStart() {
        if (mDisplayText == null) {
            mDisplayText = mRequestValue;
        }
    }

    /**
     * 只设置提交的值时，原来跟随提交值的显示文字也随之改变
     */
    @Override
    public void setRequestValue(String requestValue) {
        if (mDisplayText == null || mDisplayText.equals(mRequestValue)) {
            mDisplayText = requestValue;
        }
        super.setRequestValue(requestValue);
    }

    @Override
    public String getDisplayText() {
        return mDisplayText == null ? mRequestValue : mDisplayText;
    }

    @Override
    public BehaviorType getInputType() {
        return BehaviorType.Button;
    }
}
