package com.aldelin.mobile.library.listener;

import com.aldelin.mobile.library.model.Organization;

/**
 * 选择区域回调以及事件类别回调
 */
public interface OnEventSearchListener {

    /**
     * 问题类别变化监听器
     *
     * @param id   问题类别的id号
     * @param name 问题类别标记
     */
    void onIssueTypeChangeLinstener(String id, boolean name);

    /**
     * 选择区域结果监听器
     *
     * @param organization grid
     */
    void onGridSearchLinstener(Organization organization);
}
