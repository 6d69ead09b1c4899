package com.aldelin.ecommunity.plugin.controller;

import android.text.TextUtils;

import com.aldelin.appcloud.host.lib.common.controller.SourceClass;
import com.aldelin.appcloud.lib.common.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按 {@link SourceClass} 注解为对象的字段创建实例：注解给出类名时用该类，否则用字段声明的类型；
 * samePackage 为 true 时类名接在插件的源码包名（以点结尾）之后。
 */
public class PluginSourceClassController {

    /**
     * 初始化 target 及其父类中所有带 {@link SourceClass} 注解、且尚未赋值的字段
     *
     * @param target            要初始化的对象
     * @param sourcePackageName 插件的源码包名，以 "." 结尾
     */
    public static void initAnnotationClass(Object target, String sourcePackageName) {
        if (target == null) {
            return;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class;
                cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                SourceClass sourceClass = field.getAnnotation(SourceClass.class);
                if (sourceClass == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A field that already holds an instance is left as it is.
                    if (field.get(target) != null) {
                        continue;
                    }
                    String className = getClassName(sourceClass, field, sourcePackageName);
                    Class<?> sourceCls = Class.forName(className);
                    if (!field.getType().isAssignableFrom(sourceCls)) {
                        Logger.e("PluginSourceClassController", className
                                + " is not a " + field.getType().getName());
                        continue;
                    }
                    field.set(target, sourceCls.newInstance());
                } catch (Exception e) {
                    // One field that cannot be created does not stop the others.
                    Logger.Log(e);
                }
            }
        }
    }

    private static String getClassName(SourceClass sourceClass, Field field,
                                       String sourcePackageName) {
        String name = sourceClass.className();
        if (TextUtils.isEmpty(name)) {
            name = sourceClass.samePackage() ? field.getType().getSimpleName()
                    : field.getType().getName();
        }
        if (sourceClass.samePackage() && !TextUtils.isEmpty(sourcePackageName)) {
            return sourcePackageName + name;
        }
        return name;
    }
}
