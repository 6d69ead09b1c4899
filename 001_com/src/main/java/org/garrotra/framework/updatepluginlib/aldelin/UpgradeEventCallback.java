/*
 * Callback with two doEvent overloads: progress plus message, or package name, status and version.
 */
package org.garrotra.framework.updatepluginlib.aldelin;

public interface UpgradeEventCallback {

    void doEvent(String eventName, int progress, String message);

    void doEvent(String eventName, String packageName, int status, String version);

}
