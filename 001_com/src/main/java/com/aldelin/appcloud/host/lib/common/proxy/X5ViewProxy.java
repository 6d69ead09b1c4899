package com.aldelin.appcloud.host.lib.common.proxy;

import android.view.View;

import com.aldelin.appcloud.lib.common.utils.Utils;

import java.lang.reflect.Method;

/**
 * 包装插件中的 View，通过反射调用它的方法，宿主不需要在编译期依赖插件的类
 */
public class X5ViewProxy<T extends View> {

    protected final T mView;

    protected X5ViewProxy(T view) {
        mView = view;
    }

    /**
     * 在被包装的 View 上调用方法；方法或 View 为空、调用出错时返回 null
     */
    protected Object invoke(Method method, Object... args) {
        if (method == null || mView == null) {
            return null;
        }
        try {
            return method.invoke(mView, args);
        } catch (Throwable e) {
            if (Utils.isAppDebug()) e.printStackTrace();
            return null;
        }
    }
}
