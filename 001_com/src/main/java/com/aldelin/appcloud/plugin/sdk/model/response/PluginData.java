/*
 * Response whose data field carries a single Plugin; status and message come from
 * AbstractResponse.
 */
package com.aldelin.appcloud.plugin.sdk.model.response;

import com.aldelin.appcloud.plugin.sdk.model.Plugin;

public class PluginData extends AbstractResponse {

    private Plugin data;

    public Plugin getData() {
        return data;
    }

    public void setData(Plugin data) {
        this.data = data;
    }
}
