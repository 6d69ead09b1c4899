/*
 * Creates objects of a class loaded through a plugin's ClassLoader and calls their methods by
 * reflection. Either factory, or either constructor directly, finds the class and the constructor
 * with the given parameter types. The ClassLoader comes from a Context, which RePlugin fetches by
 * plugin name or which the caller passes in. newInstance then creates the target object, and
 * invoke calls a named method on it. The order matters: invoke does nothing until newInstance has
 * succeeded. Reflection failures are caught and never rethrown, so a failed step shows up only as
 * a null result.
 */
package com.aldelin.appcloud.plugin.sdk.proxy;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.library.deviceutils.CheckNullUtil;
import com.aldelin.appcloud.library.deviceutils.ClassCommonUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 通用对象代理类
 */
public class ObjectProxyUtil {

    /**
     * 通过插件名称和类名全路径实例化对象
     *
     * @param plgContextName      插件上下文名称
     * @param targetClassFullName 类名全路径
     * @param targetClassMethods  构造参数类型
     * @return 对象代理类
     */
    public static ObjectProxy createObjectProxy(String plgContextName, String targetClassFullName,
                                                Class<?>... targetClassMethods) {
        return new ObjectProxy(plgContextName, targetClassFullName,
                targetClassMethods);
    }

    /**
     * 通过上下文实例化对象
     *
     * @param mPlgContext         上下文
     * @param targetClassFullName 类名全路径
     * @param targetClassMethods  构造参数类型
     * @return 对象代理类
     */

    public static ObjectProxy createObjectProxy(Context mPlgContext, String targetClassFullName,
                                                Class<?>... targetClassMethods) {
        return new ObjectProxy(mPlgContext, targetClassFullName, targetClassMethods);
    }

    /**
     * 代理类
     */
    public static class ObjectProxy {

        /**
         * Set together by a constructor. They stay null when the context is missing or the lookup
         * throws, which turns newInstance into a no-op.
         */
        private Class<?> mTargetClass;
        private Object mTargetObject;
        private Constructor<?> mTargetConstructor;
        /**
         * Static, so one switch covers every proxy. Only the stack traces in invoke depend on it;
         * the constructors print theirs either way.
         */
        public static boolean isDebug = false;

        public ObjectProxy(String plgContextName, String targetClassFullName,
                           Class<?>... targetClassMethods) {
            try {
                // A null context from RePlugin leaves the proxy empty without raising an
                // exception.
                Context mPlgContext = RePlugin.fetchContext(plgContextName);
                if (mPlgContext != null) {
                    ClassLoader mClassLoader = mPlgContext.getClassLoader();
                    mTargetClass = ClassCommonUtils.fetchClassByName(mClassLoader, targetClassFullName);
                    mTargetConstructor = ClassCommonUtils.fetchConstructorByName(mTargetClass,
                            targetClassMethods);
                }
            } catch (Exception e) {// 反射异常
                e.printStackTrace();
            }
        }

        public ObjectProxy(Context mPlgContext, String targetClassFullName, Class<?>... targetClassMethods) {
            try {
                // Unlike the name-based constructor, this one also skips an empty class name.
                if (mPlgContext != null && !CheckNullUtil.isEmpty(targetClassFullName)) {
                    ClassLoader mClassLoader = mPlgContext.getClassLoader();
                    mTargetClass = ClassCommonUtils.fetchClassByName(mClassLoader, targetClassFullName);
                    mTargetConstructor = ClassCommonUtils.fetchConstructorByName(mTargetClass,
                            targetClassMethods);
                }
            } catch (Exception e) {// 反射异常
                e.printStackTrace();
            }
        }

        /**
         * Returns this so calls can chain, as in createObjectProxy(ctx, name,
         * String.class).newInstance("x").invoke(...). A constructor that throws leaves the
         * previous target in place (null on the first call) and logs nothing.
         */
        public ObjectProxy newInstance(Object... argValues) {
            if (mTargetConstructor != null) {
                try {
                    mTargetObject = mTargetConstructor.newInstance(argValues);
                } catch (Throwable e) {// 反射异常
                }
            }
            return this;
        }

        public Object getTargetObject() {
            return mTargetObject;
        }

        /**
         * Returns null in several cases: there is no target, the method cannot be resolved, the
         * call throws, or the method returns null or is void. Callers cannot tell these cases
         * apart.
         */
        public Object invoke(String methodName, Class<?>[] methodParamClass, Object... methodValue) {
            Object obj = null;
            if (mTargetObject != null) {
                Method method = ClassCommonUtils.fetchMethodByName(mTargetClass, methodName, methodParamClass);
                if (method != null) {
                    try {
                        obj = method.invoke(mTargetObject, methodValue);
                    } catch (Throwable e) {// 反射异常
                        if (isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return obj;
        }
    }
}
