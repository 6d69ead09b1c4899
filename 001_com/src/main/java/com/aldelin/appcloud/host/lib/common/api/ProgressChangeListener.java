/*
 * Callback that receives an updated integer progress value as it changes.
 */
package com.aldelin.appcloud.host.lib.common.api;

public interface ProgressChangeListener {

    abstract public void changeProgress(int progress);
}
