/*
 * Gson-mapped upload body holding an app key, an m2 string and a list of Event records under the
 * data key. The setters store the values as given and the getters return them unchanged.
 */
package com.aldelin.appcloud.plugin.sdk.model.request;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.plugin.sdk.model.Event;

import java.util.List;

public class UploadRequest {

    @SerializedName("app_key")
    private String appKey;

    @SerializedName("m2")
    private String m2;

    @SerializedName("data")
    private List<Event> data;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public List<Event> getData() {
        return data;
    }

    public void setData(List<Event> data) {
        this.data = data;
    }
}
