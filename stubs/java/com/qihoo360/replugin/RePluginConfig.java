// Stand-in for RePlugin's com.qihoo360.replugin.RePluginConfig (RePlugin is not served by any registry).
package com.qihoo360.replugin;

/**
 * Settings handed to RePlugin.App.attachBaseContext.
 */
public class RePluginConfig {

    private RePluginCallbacks callbacks;
    private RePluginEventCallbacks eventCallbacks;
    private boolean verifySign = true;
    private boolean useHostClassIfNotFound;

    public RePluginCallbacks getCallbacks() {
        return callbacks;
    }

    public RePluginConfig setCallbacks(RePluginCallbacks callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public RePluginEventCallbacks getEventCallbacks() {
        return eventCallbacks;
    }

    public RePluginConfig setEventCallbacks(RePluginEventCallbacks eventCallbacks) {
        this.eventCallbacks = eventCallbacks;
        return this;
    }

    public RePluginConfig setVerifySign(boolean verifySign) {
        this.verifySign = verifySign;
        return this;
    }

    public RePluginConfig setUseHostClassIfNotFound(boolean useHostClassIfNotFound) {
        this.useHostClassIfNotFound = useHostClassIfNotFound;
        return this;
    }
}
