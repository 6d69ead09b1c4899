/*
 * Loads the home patch class by name through reflection, instantiates it, and forwards push
 * message events to it. Any failure is swallowed, so a missing patch class simply makes these
 * calls do nothing.
 */
package com.aldelin.ecommunity.plugin.home.util;

import android.content.Context;

import com.aldelin.appcloud.msgpush.sdk.MessageEvent;

import java.lang.reflect.Method;

/**
 * 用于加载和调用补丁工程中的类和方法
 */
public class PatchUtils {
    public static class HomePath {
        private static final String HOME_PATCH_PATH = "com.aldelin.ecommunity.plugin.home.patch.HomePatch";

        /**
         * 创建补丁实例并调用其 doSelfOperation 方法，失败时忽略
         */
        public static Object doHomePatch(Context context) {
            Object object = null;
            try {
                Class<?> aClass = Class.forName(HOME_PATCH_PATH);
                object = aClass.newInstance();
                Method method = aClass.getMethod("doSelfOperation");
                method.invoke(object);
            } catch (Exception e) {
            }
            // Null if the class cannot be loaded or instantiated; otherwise the instance is
            // returned even if doSelfOperation failed.
            return object;
        }

        /**
         * 通过反射把消息事件转交给补丁实例的 onEvent 方法，失败时忽略
         */
        public static void onEvent(Object object, MessageEvent event) {
            try {
                Class<?> aClass = Class.forName(HOME_PATCH_PATH);
                Method onEvent = aClass.getMethod("onEvent", MessageEvent.class);
                // The object should be the instance from doHomePatch; a null or foreign object
                // just raises an exception that is ignored.
                onEvent.invoke(object, event);
            } catch (Exception e) {
            }
        }
    }
}
