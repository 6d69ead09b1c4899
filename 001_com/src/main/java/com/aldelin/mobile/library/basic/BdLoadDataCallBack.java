package com.aldelin.mobile.library.basic;

/**
 * model 数据加载完成的回调接口, 由 {@link BdBaseModel#setLoadDataCallBack} 设置。
 *
 * @param <T> model 加载的数据类型
 */
public interface BdLoadDataCallBack<T> {

    /**
     * 数据加载完成
     *
     * @param data 加载到的数据, 失败时为 null
     */
    void callback(T data);
}
