package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;

/**
 * BasePresenter
 * <p/>
 * 逻辑统一处理
 */
@Keep
public interface BasePresenter {

    /**
     * begin fetching data
     */
    void start();
}
