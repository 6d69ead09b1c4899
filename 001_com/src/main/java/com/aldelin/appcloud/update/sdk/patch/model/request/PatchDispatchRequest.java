package com.aldelin.appcloud.update.sdk.patch.model.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.update.sdk.patch.model.Condition;
import com.aldelin.appcloud.update.sdk.patch.model.PatchInfo;

/**
 * 补丁检测请求，toString 给出发送的 JSON（键为 app_key、conditions、patch_info）
 */
public class PatchDispatchRequest {
    @SerializedName("app_key")
    private String appKey;
    private Condition conditions;
    @SerializedName("patch_info")
    private PatchInfo patchInfo;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setConditions(Condition conditions) {
        this.conditions = conditions;
    }

    public void setPatchInfo(PatchInfo patchInfo) {
        this.patchInfo = patchInfo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
