package com.aldelin.appcloud.host.lib.common.proxy;

import android.content.Context;
import android.view.View;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 在插件中找到一个 View 类并通过反射创建实例（构造函数参数为 Context）
 *
 * 插件 Context、类和构造函数成功取到后会缓存；失败的步骤下次调用 init() 时重试，
 * 所以后来安装的插件也能找到。
 */
public class Creator {

    /** 插件名 */
    private final String mPlgName;
    /** 插件中的完整类名 */
    private final String mComponentName;

    private Context mPlgContext;
    private Class<?> mTargetClass;
    private Constructor<?> mTargetConstructor;

    public Creator(String pluginName, String className) {
        mPlgName = pluginName;
        mComponentName = className;
    }

    public boolean init() {
        if (mPlgContext == null) {
            mPlgContext = RePlugin.fetchContext(mPlgName);
            if (mPlgContext == null) {
                return false;
            }
        }
        if (mTargetClass == null) {
            try {
                mTargetClass = mPlgContext.getClassLoader().loadClass(mComponentName);
            } catch (Throwable e) {
                if (Utils.isAppDebug()) e.printStackTrace();
                return false;
            }
        }
        if (mTargetConstructor == null) {
            try {
                mTargetConstructor = mTargetClass.getConstructor(Context.class);
            } catch (Throwable e) {
                if (Utils.isAppDebug()) e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 查找目标类自身声明的方法；找不到或 init() 未成功时返回 null
     */
    public Method fetchMethodByName(String name, Class<?>... parameterTypes) {
        if (mTargetClass == null) {
            return null;
        }
        try {
            Method method = mTargetClass.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            if (Utils.isAppDebug()) e.printStackTrace();
            return null;
        }
    }

    /**
     * 用给定的 Context 创建插件 View；没有构造函数、创建失败或结果不是 View 时返回 null
     */
    public View newViewInstance(Context context) {
        if (mTargetConstructor == null) {
            return null;
        }
        try {
            Object instance = mTargetConstructor.newInstance(context);
            return instance instanceof View ? (View) instance : null;
        } catch (Throwable e) {
            if (Utils.isAppDebug()) e.printStackTrace();
            return null;
        }
    }
}
