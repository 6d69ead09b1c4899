/*
 * Contract for a view that receives the presenter of type T which drives it.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.support.annotation.Keep;

/**
 * BaseView
 * <p/>
 * 界面统一处理
 */
@Keep
public interface BaseView<T> {

    void setPresenter(T presenter);

}
