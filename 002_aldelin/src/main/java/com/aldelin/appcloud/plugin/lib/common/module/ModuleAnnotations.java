/*
 * A container annotation that holds several ModuleAnnotation entries, so one type or field can
 * describe more than one module. It is readable at runtime and inherited.
 */
package com.aldelin.appcloud.plugin.lib.common.module;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface ModuleAnnotations {
    ModuleAnnotation[] value();
}
