package com.aldelin.appcloud.plugin.lib.viewcontrol.model;

import android.text.TextUtils;

import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorMultiOptional;
import com.aldelin.appcloud.plugin.lib.viewcontrol.behavior.BehaviorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * 多选控件的数据：一组选项（显示文字与提交值一一对应）和选中的若干项。
 * 提交值与显示文字都是按选项顺序用逗号连接的串，如 "3,7" 与 "甲,乙"。
 */
public class MultiOptionalInputItem extends InputItem {

    private List<String> mSelectTexts = new ArrayList<String>();
    private List<String> mSelectValues = new ArrayList<String>();
    private final TreeSet<Integer> mSelected = new TreeSet<Integer>();

    public MultiOptionalInputItem(int resourceId) {
        super(resourceId);
    }

    /**
     * 设置选项
     *
     * @param displayTexts 显示文字
     * @param values       对应的提交值，null 时以显示文字为提交值
     */
    public void setOptions(List<String> displayTexts, List<String> values) {
        mSelectTexts = displayTexts == null ? new ArrayList<String>() : displayTexts;
        mSelectValues = values == null ? mSelectTexts : values;
        if (mSelectValues.size() != mSelectTexts.size()) {
            throw new IllegalArgumentException("选项的显示文字与提交值数量不一致");
        }
        selectByValue(mRequestValue);
        refreshView();
    }

    public List<String> getSelectTexts() {
        return mSelectTexts;
    }

    public boolean isSelected(int index) {
        return mSelected.contains(index);
    }

    /**
     * 设置选中的选项（序号），提交值随之改变
     */
    public void setSelectedIndexes(List<Integer> indexes) {
        mSelected.clear();
        for (Integer index : indexes) {
            if (index != null && index >= 0 && index < mSelectTexts.size()) {
                mSelected.add(index);
            }
        }
        mRequestValue = join(mSelectValues);
        refreshView();
    }

    /**
     * 按逗号分隔的提交值选中对应的选项，没有对应选项的值被忽略
     */
    @Override
    public void setRequestValue(String requestValue) {
        selectByValue(requestValue);
        super.setRequestValue(requestValue);
    }

    private void selectByValue(String requestValue) {
        mSelected.clear();
        if (!TextUtils.isEmpty(requestValue)) {
            List<String> values = Arrays.asList(requestValue.split(BehaviorMultiOptional.SEPARATOR));
            for (int i = 0; i < mSelectValues.size(); i++) {
                if (values.contains(mSelectValues.get(i))) {
                    mSelected.add(i);
                }
            }
        }
    }

    private String join(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (Integer index : mSelected) {
            if (sb.length() > 0) {
                sb.append(BehaviorMultiOptional.SEPARATOR);
            }
            sb.append(list.get(index));
        }
        return sb.toString();
    }

    @Override
    public String getDisplayText() {
        return join(mSelectTexts);
    }

    @Override
    public BehaviorType getInputType() {
        return BehaviorType.MultiOptional;
    }
}
