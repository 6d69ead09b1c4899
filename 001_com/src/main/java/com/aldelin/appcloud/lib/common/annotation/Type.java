package com.aldelin.appcloud.lib.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注控件行为类所处理的控件类型名称（如 "button"、"optional"），运行时按它归类。
 * The first name is the key the class is registered under.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Type {
    String[] type();
}
