/*
 * Gson-mapped request body carrying a Condition, an app key, a package name and a list of Plugin
 * entries. Plain getters and setters expose each field. The @SerializedName annotations fix the
 * snake_case JSON keys, so renaming these Java fields leaves the wire format unchanged.
 */
package com.aldelin.appcloud.plugin.sdk.model.request;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.plugin.sdk.model.Condition;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;

import java.util.List;

public class DispatchRequest {

    private Condition conditions;

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("plugin_list")
    private List<Plugin> pluginList;

    public Condition getConditions() {
        return conditions;
    }

    public void setConditions(Condition condition) {
        this.conditions = condition;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<Plugin> getPluginList() {
        return pluginList;
    }

    public void setPluginList(List<Plugin> pluginList) {
        this.pluginList = pluginList;
    }

}
