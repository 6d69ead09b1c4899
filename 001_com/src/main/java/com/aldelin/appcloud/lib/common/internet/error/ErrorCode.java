/*
 * Runtime-kept annotation naming the error codes an IErrorParser class handles; both processors
 * read it by reflection.
 */
package com.aldelin.appcloud.lib.common.internet.error;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface ErrorCode {
    public String[] code() default "";
}
