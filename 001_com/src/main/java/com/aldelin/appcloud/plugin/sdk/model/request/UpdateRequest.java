/*
 * Gson-mapped request body with the same condition, app key and package name fields as
 * DispatchRequest. It carries a single Plugin under the plugin key instead of a list.
 */
package com.aldelin.appcloud.plugin.sdk.model.request;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.plugin.sdk.model.Condition;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;

public class UpdateRequest {
    private Condition conditions;

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("package_name")
    private String packageName;

    @SerializedName("plugin")
    private Plugin plugin;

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

    public Plugin getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin plugin) {
        this.plugin = plugin;
    }
}
