/*
 * Marks a type or field at runtime with a samePackage flag and a class name. Subclasses inherit
 * it; samePackage defaults to false.
 */
package com.aldelin.appcloud.host.lib.common.controller;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface SourceClass {
    boolean samePackage() default false;

    String className() default "";
}
