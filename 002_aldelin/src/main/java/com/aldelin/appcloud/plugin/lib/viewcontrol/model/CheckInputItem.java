package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import android.view.View;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.SwitchItemBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 开关控件的数据：开关状态（提交 "true" / "false"），以及随开关显示或隐藏的控件——
 * 依赖控件在打开时显示，反向依赖控件在打开时隐藏。
 */
public class CheckInputItem extends InputItem {

    private boolean mChecked = false;
    private final List<View> mDependedViews = new ArrayList<View>();
    private final List<View> mDependedCloseViews = new ArrayList<View>();
    private SwitchItemBox.OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckInputItem(int resourceId) {
        super(resourceId);
        mRequestValue = String.valueOf(false);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        mRequestValue = String.valueOf(checked);
        refreshView();
    }

    /**
     * "true" 或 "1" 为打开，其它值为关闭
     */
    @Override
    public void setRequestValue(String requestValue) {
        mChecked = "true".equalsIgnoreCase(requestValue) || "1".equals(requestValue);
        super.setRequestValue(requestValue);
    }

    @Override
    public String getDisplayText() {
        return String.valueOf(mChecked);
    }

    public void addDependedView(View view) {
        mDependedViews.add(view);
    }

    public List<View> getDependedView() {
        return mDependedViews;
    }

    public void addDependedCloseView(View view) {
        mDependedCloseViews.add(view);
    }

    public List<View> getDependedCloseView() {
        return mDependedCloseViews;
    }

    public SwitchItemBox.OnCheckedChangeListener getOnCheckedChangeListener() {
        return mOnCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(SwitchItemBox.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public BehaviorType getInputType() {
        return BehaviorType.CheckBox;
    }
}
