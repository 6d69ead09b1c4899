package com.aldelin.mobile.library.listener;

import com.aldelin.mobile.library.model.Organization;

/**
 * 区域搜索及选择回调
 */
public interface OnPlaceSearchListener {

    /**
     * 区域搜索结果监听器
     *
     * @param point 搜索结果
     */
    void onGridSearchLinstener(String point);

    /**
     * 选择区域监听器
     *
     * @param grid 选中的区域
     */
    void onGridSelectLinstener(Organization grid);
}
