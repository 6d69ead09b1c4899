/*
 * A single-method callback for loading module data; it returns a boolean and may throw any
 * exception.
 */
package com.aldelin.appcloud.plugin.lib.common.module;

public interface ModuleLoadDataInf {
    boolean loading() throws Exception;
}
