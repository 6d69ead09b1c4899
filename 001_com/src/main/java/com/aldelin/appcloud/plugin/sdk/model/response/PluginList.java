/*
 * Response whose data field carries a list of Plugin entries, with status and message handling
 * inherited from AbstractResponse.
 */
package com.aldelin.appcloud.plugin.sdk.model.response;

import com.aldelin.appcloud.plugin.sdk.model.Plugin;

import java.util.List;

public class PluginList extends AbstractResponse {

    private List<Plugin> data;

    public List<Plugin> getData() {
        return data;
    }

    public void setData(List<Plugin> data) {
        this.data = data;
    }
}
