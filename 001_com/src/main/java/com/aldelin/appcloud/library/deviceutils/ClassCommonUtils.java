package com.aldelin.appcloud.library.deviceutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 反射工具。
 */
public class ClassCommonUtils {

    /**
     * Loads the class through the given class loader; null when it cannot be found.
     */
    public static Class<?> fetchClassByName(ClassLoader classLoader, String className) {
        if (classLoader == null || CheckNullUtil.isEmpty(className)) {
            return null;
        }
        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            DeviceLog.e("ClassCommonUtils", e);
            return null;
        }
    }

    /**
     * The constructor with exactly these parameter types, made accessible; null when the class
     * has none.
     */
    public static Constructor<?> fetchConstructorByName(Class<?> cls, Class<?>... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            DeviceLog.e("ClassCommonUtils", e);
            return null;
        }
    }

    /**
     * The method of that name and parameter types, declared by the class or one of its
     * superclasses, made accessible; null when there is none.
     */
    public static Method fetchMethodByName(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // looked up again in the superclass
            }
        }
        return null;
    }
}
